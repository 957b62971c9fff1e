/*
 * Caches byte data under 32-character keys in two levels: an in-memory LruCache and one file per
 * key in a cache directory. Byte puts go to both levels, file puts copy only to disk, and reads
 * try memory first and fall back to the file. Key and permission checks run before most
 * operations. A missing permission is only logged, while a key that fails the pattern throws
 * IllegalArgumentException.
 */
package com.tellario.authorization.net;

import android.Manifest;
import android.text.TextUtils;

import com.tellario.authorization.net.base.Cache;
import com.tellario.authorization.utils.AuthorizeUtils;
import com.tellario.authorization.utils.CALog;
import com.tellario.authorization.utils.FileUtils;
import com.tellario.authorization.utils.IoUtils;
import com.tellario.authorization.utils.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DiskCache implements Cache<String, File> {

    private static final String LOG_TAG = "DiskCache:";
    private LruCache<String, byte[]> mLruCache;
    /**
     * Memory limit in bytes (4 MiB), since sizeOf counts each value's length; a 1 MiB array uses a
     * quarter of it.
     */
    private static final int DEFAULT_MAX_CACHE_SIZE = 4194304;
    /**
     * 7 days in milliseconds (604,800,000), passed to FileUtils.clearCache in the constructor.
     */
    private static final long MAX_CACHE_TIME = TimeUnit.DAYS.toMillis(7);
    private File mCacheDir;
    private Pattern mKeyPattern = Pattern.compile("^[0-9a-zA-z]{32}$");

    DiskCache(String cacheDir) {
        this.mCacheDir = new File(cacheDir);
        this.mLruCache = new LruCache<String, byte[]>(DEFAULT_MAX_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return value != null ? value.length : 0;
            }
        };
        // Creates the directory when absent; a failed mkdirs is logged and construction continues.
        if(!mCacheDir.exists()) {
            boolean success = mCacheDir.mkdirs();
            if(!success) {
                CALog.e(LOG_TAG, "The DiskCache mkdirs dir error.[dir:%s]", mCacheDir);
            }
        }
        FileUtils.clearCache(mCacheDir, MAX_CACHE_TIME);
    }

    @Override
    public void put(String key, File value) {
        // Null, missing or empty files are ignored before any key check; the copy goes to disk
        // only, not to the memory cache.
        if(value != null && value.exists() && value.length() > 0) {
            checkKey(key);
            checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            InputStream is = null;
            OutputStream os = null;
            try {
                //防止重复存储
                if(!this.mCacheDir.getAbsolutePath().equals(value.getParentFile().getAbsolutePath())) {
                    // A file whose parent is the cache directory is not copied, even if its name
                    // differs from key.
                    os = new FileOutputStream(new File(mCacheDir, key));
                    is = new FileInputStream(value);
                    IoUtils.copy(is, os);
                }
            } catch (Exception e) {
                CALog.e(LOG_TAG, "The DiskCache put error.", e);
            } finally {
                IoUtils.close(os);
                IoUtils.close(is);
            }
        }
    }

    @Override
    public void put(String key, byte[] value) {
        checkKey(key);
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OutputStream os = null;
        try {
            // Memory is updated before the file write, so a failed write still leaves the value
            // readable from memory.
            mLruCache.put(key, value);
            os = new FileOutputStream(new File(mCacheDir, key));
            os.write(value);
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The DiskCache put error.", e);
        } finally {
            IoUtils.close(os);
        }
    }

    @Override
    public File get(String key) {
        // No key check; returns the path whether or not the file exists.
        return new File(mCacheDir, key);
    }

    @Override
    public byte[] getBinaryData(String key) {
        checkKey(key);
        checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A value read from disk is returned but not put back into memory, so each miss rereads
        // the file; null when neither level has it.
        byte[] value = mLruCache.get(key);
        if(value == null) {
            File file = new File(mCacheDir, key);
            if(file.exists() && file.length() > 0) {
                InputStream is = null;
                ByteArrayOutputStream os = null;
                try {
                    is = new FileInputStream(file);
                    os = new ByteArrayOutputStream();
                    IoUtils.copy(is, os);
                    value = os.toByteArray();
                } catch (Exception e) {
                    CALog.e(LOG_TAG, "The DiskCache get error.", e);
                } finally {
                    IoUtils.close(is);
                    IoUtils.close(os);
                }
            }
        }
        return value;
    }

    @Override
    public boolean contain(String key) {
        // Checks disk only, with no key or permission check.
        File file = new File(mCacheDir, key);
        return file.exists() && file.length() > 0;
    }

    @Override
    public void remove(String key) {
        checkKey(key);
        checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Removes from both levels so a later getBinaryData cannot find a stale memory copy.
        mLruCache.remove(key);
        final File file = new File(mCacheDir, key);
        FileUtils.delete(file);
    }

    private void checkPermission(String permission) {
        if(!AuthorizeUtils.checkPermission(permission)) {
            CALog.e(LOG_TAG, "The http DiskCache error,Not permission=" + permission);
        }
    }

    private void checkKey(String key) {
        // An empty or null key is only logged, and the caller proceeds with it.
        if(TextUtils.isEmpty(key)) {
            CALog.e(LOG_TAG, "The DiskCache checkKey error,Key == NULL.");
        } else {
            final Matcher matcher = mKeyPattern.matcher(key);
            if(!matcher.matches()) {
                throw new IllegalArgumentException("The DiskCache checkKey error.Only contain [0-9a-zA-z],[key:" + key + "] ");
            }
        }

    }
}
