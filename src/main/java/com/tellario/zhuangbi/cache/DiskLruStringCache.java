/*
 * Stores strings on disk under keys, each wrapped with its write time and a lifetime, in a 10 MB
 * least-recently-used cache shared through a lazily created singleton. putString serializes a
 * CacheModel to JSON and writes it as the entry's only value. getString reads the entry back,
 * parses it and drops it once expired, unless the device is offline, in which case stale data is
 * still returned. containsKey checks only that an entry exists, ignoring expiry. clearCache
 * deletes the directory and resets the singleton so that the next getInstance opens a fresh cache.
 */
package com.tellario.zhuangbi.cache;

import android.content.Context;
import android.text.TextUtils;

import com.tellario.zhuangbi.DrunbilityApp;
import com.tellario.zhuangbi.model.CacheModel;
import com.tellario.zhuangbi.utils.FileUtil;
import com.tellario.zhuangbi.utils.NetworkUtil;
import com.jakewharton.disklrucache.DiskLruCache;
import com.selritra.drunbility.utils.DeviceUtils;
import com.selritra.drunbility.utils.GsonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskLruStringCache {
    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully built
     * instance.
     */
    private static volatile DiskLruStringCache diskLruStringCache = null;
    private static final String TAG = DiskLruStringCache.class.getSimpleName();
    private static int IO_BUFFER_SIZE = 10 * 1024; // 10kb
    private DiskLruCache mDiskCache;
    /**
     * Each entry holds one value, always read and written at index 0.
     */
    private static final int VALUE_COUNT = 1;

    private DiskLruStringCache(Context context, String uniqueName, long diskCacheSize) {
        try {
            File diskCacheDir = FileUtil.getDiskCacheDir(context, uniqueName);
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            // Passing the app version means DiskLruCache discards existing entries after an
            // upgrade. If opening fails, the exception is only printed and mDiskCache stays null,
            // which makes put, get and containsKey do nothing and makes getInstance try again.
            mDiskCache = DiskLruCache.open(diskCacheDir, DeviceUtils.getAppVersion(context), VALUE_COUNT, diskCacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static DiskLruStringCache getInstance() {
        // The instance is rebuilt not only when absent but also when its disk cache failed to
        // open; the second check inside the lock keeps two threads from both creating one.
        if (diskLruStringCache == null || diskLruStringCache.mDiskCache == null) {
            synchronized (DiskLruStringCache.class) {
                if (diskLruStringCache == null || diskLruStringCache.mDiskCache == null) {
                    diskLruStringCache = new DiskLruStringCache(DrunbilityApp.getInstance(), "netCache", 10 * 1024 * 1024);
                }
            }
        }
        return diskLruStringCache;
    }

    private boolean writeStringToFile(String value, DiskLruCache.Editor editor) throws IOException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(editor.newOutputStream(0), IO_BUFFER_SIZE);
            // The text is stored as UTF-8 bytes, matching the decoding in getString.
            out.write(value.getBytes("UTF-8"));
        } finally {
            if (out != null) {
                out.close();
            }
        }
        // Returns true whenever writing finished; write failures arrive as an IOException instead.
        return true;
    }

    /**
     * Put data
     * @param key       Data flag
     * @param value     Need to cache data
     * @param endCacheTime  The distance from the start of the cache time update cache time;
     */
    public void putString(String key, String value, long endCacheTime){
        if (mDiskCache != null) {
        	CacheModel cacheModel = new CacheModel();
        	cacheModel.cacheData = value;
        	// cacheTime is a lifetime in milliseconds counted from this timestamp, not an absolute
        	// end time.
        	cacheModel.cacheStartTime = System.currentTimeMillis();
        	cacheModel.cacheTime = endCacheTime;
        	
            String cacheData = GsonUtils.toJson(cacheModel);
            
            DiskLruCache.Editor editor = null;
            try {
                // edit returns null while another editor is open for the same key, in which case
                // the write is skipped.
                editor = mDiskCache.edit(key);
                if (editor == null) {
                    return;
                }
                if (writeStringToFile(cacheData, editor)) {
                    mDiskCache.flush();
                    // Commit makes the new value visible to readers; until then, get still returns
                    // the previous one.
                    editor.commit();
                } else {
                    editor.abort();
                }
            } catch (IOException e) {
                if (editor != null) {
                    try {
                        // Aborting releases the key so later edits for it are not blocked.
                        editor.abort();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }


    /**
     * Read cached data
     * @param key       Cache key
     */
    public String getString(String key){
        if (mDiskCache == null)
            return null;
        String value = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = mDiskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            final InputStream in = snapshot.getInputStream(0);
            if (in != null) {
                final BufferedInputStream buffIn = new BufferedInputStream(in, IO_BUFFER_SIZE);
                byte[] contents = new byte[1024];
				
				int bytesRead = 0;
				// Collect all bytes first so multi-byte characters are not split between reads
				ByteArrayOutputStream fileContents = new ByteArrayOutputStream();
				while ((bytesRead = buffIn.read(contents)) != -1) {
					fileContents.write(contents, 0, bytesRead);
				}
				value = fileContents.toString("UTF-8");
            }
		} catch (final IOException e) {
			e.printStackTrace();
        } finally {
            if (snapshot != null) {
                // Closing the snapshot releases the entry's open stream.
                snapshot.close();
            }
        }

        if(TextUtils.isEmpty(value)){
        	return null;
        }
        
        try {
        	CacheModel cacheModel = GsonUtils.fromJson(value, CacheModel.class);
        	assert cacheModel != null;
        	
        	long startCacheTime = cacheModel.cacheStartTime;
        	long endCacheTime = cacheModel.cacheTime;
        	// Example: stored at 1,000,000 ms with a lifetime of 60,000 and read at 1,070,000, the
        	// age of 70,000 exceeds 60,000, so online the entry is treated as missing, while
        	// offline the next branch still returns its data.
        	if((System.currentTimeMillis() - startCacheTime) > endCacheTime && NetworkUtil.isConnected(DrunbilityApp.getInstance())){
        		return null;
        	}else if(!NetworkUtil.isConnected(DrunbilityApp.getInstance())){
        		/** Network disconnection, will be cache data passed */
        		return cacheModel.cacheData;
        	}else{
        		return cacheModel.cacheData;
        	}
        }catch (Exception e){
        	// Unparseable JSON or a null model is reported as a cache miss.
        	e.printStackTrace();
        	return null;
        }
    }

    /**
     *  Determine whether data on the local
     * @param key Cache key
     * @return If the data is present returns true
     */
    public boolean containsKey(String key) {
        boolean contained = false;
        if (mDiskCache != null) {
            DiskLruCache.Snapshot snapshot = null;
            try {
                snapshot = mDiskCache.get(key);
                // Only presence is checked: an expired entry still counts as contained, though
                // getString may return null for it.
                contained = snapshot != null;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (snapshot != null) {
                    snapshot.close();
                }
            }
        }
        return contained;
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        try {
            if (mDiskCache != null)
                mDiskCache.delete();
            // Dropping the singleton makes getInstance open a new cache in place of the deleted
            // one.
            diskLruStringCache = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存目录
     */
    public File getCacheFolder() {
        return mDiskCache.getDirectory();
    }
}
