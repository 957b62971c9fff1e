/*
 * Keeps image bytes on disk through DiskLruCache, one value per entry, keyed by a hash checked on
 * put and fetch. All three put overloads end in the stream overload, which writes through an
 * Editor and commits it, or aborts it on error. fetch copies the whole entry into memory and wraps
 * it in a snapshot that holds no open file. If the cache directory cannot be opened, the store
 * stays null and put, fetch and remove return false or null.
 */
package com.selritra.mobbdads.common.piimpl.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jakewharton.disklrucache.DiskLruCache;
import com.selritra.mobbdads.common.piimpl.utils.BitmapUtils;
import com.selritra.mobbdads.common.piimpl.utils.Checker;
import com.selritra.mobbdads.common.utils.BDLog;
import com.selritra.mobbdads.common.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class DiskCache implements Cache {

    /**
     * Null when open fails in the constructor; each operation tests for that before using it.
     */
    private DiskLruCache mDiskLruCache;

    DiskCache(String cacheDir, long maxSize) {
        try {
            // App version 1 and one value per entry; maxSize is the byte limit past which
            // least-recently-used entries are evicted.
            mDiskLruCache = DiskLruCache.open(new File(cacheDir), 1, 1, maxSize);
        } catch (IOException e) {
            BDLog.w("DiskCache init error.%s", e.getMessage());
        }
    }

    @Override
    public boolean put(String key, Bitmap bitmap) {
        // Re-encodes as JPEG at quality 100, so any transparency in the source bitmap is lost.
        return put(key, BitmapUtils.toByteArray(bitmap, Bitmap.CompressFormat.JPEG, 100));
    }

    @Override
    public boolean put(String key, byte[] value) {
        return put(key, new ByteArrayInputStream(value));
    }

    @Override
    public boolean put(String key, InputStream input) {
        checkKey(key);
        if (mDiskLruCache != null) {
            OutputStream output = null;
            DiskLruCache.Editor edit = null;
            try {
                // edit returns null while another edit of the same key is still open, and then the
                // put reports false.
                edit = mDiskLruCache.edit(key);
                if (edit == null) {
                    return false;
                }
                //每个条目只存一张图片，所以只用Index = 0
                output = edit.newOutputStream(0);
                // A failure while copying or committing goes to the catch, which aborts the edit
                // so no partial entry becomes readable.
                IOUtils.copy(input, output);
                edit.commit();
                return true;
            } catch (IOException e) {
                BDLog.w("DiskCache put error [key=%s].%s", key, e.getMessage());
                if (edit != null) {
                    try {
                        // Errors from abort are swallowed because the put is already reported as
                        // failed.
                        edit.abort();
                    } catch (IOException | IllegalStateException ignored) {
                    }
                }
            } finally {
                IOUtils.close(output);
            }
        }
        return false;
    }

    @Override
    public CacheSnapshot fetch(String key) {
        checkKey(key);
        CacheSnapshotImpl result = null;
        if (mDiskLruCache != null) {
            InputStream input = null;
            ByteArrayOutputStream output = null;
            try {
                DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
                // A zero-length entry counts as a miss, so fetch returns null rather than an empty
                // snapshot.
                if (snapshot != null && snapshot.getLength(0) > 0) {
                    output = new ByteArrayOutputStream();
                    input = snapshot.getInputStream(0);
                    IOUtils.copy(input, output);
                    // Buffering the whole entry lets the returned snapshot be read after the input
                    // stream is closed below.
                    result = new CacheSnapshotImpl(output.toByteArray());
                }
            } catch (IOException e) {
                BDLog.w("DiskCache fetch error [key=%s].%s", key, e.getMessage());
            } finally {
                //fetch()中新建的InputStream(即上面的input)要在finally中关闭
                IOUtils.close(output);
                IOUtils.close(input);
            }
        }
        return result;
    }

    @Override
    public boolean remove(String key) {
        boolean isRemoved = false;
        if (mDiskLruCache != null) {
            try {
                isRemoved = mDiskLruCache.remove(key);
            } catch (IOException e) {
                BDLog.w("DiskCache remove error [key=%s].%s", key, e.getMessage());
            }
        }
        return isRemoved;
    }

    @Override
    public void release() {
        IOUtils.close(mDiskLruCache);
    }

    /**
     * Only keys accepted by Checker.checkMD5 pass, such as the md5 key ImageRequest derives from a
     * URL; any other key throws before the disk is touched.
     */
    private void checkKey(String key) {
        if (!Checker.checkMD5(key)) {
            throw new IllegalArgumentException("MemoryCache key only supports [0-9a-zA-Z]{32}");
        }
    }

    /**
     * Holds the entry bytes in memory; each asBitmap or asDrawable call decodes them again, and
     * close has nothing to release.
     */
    class CacheSnapshotImpl implements CacheSnapshot {

        private byte[] mContent;

        CacheSnapshotImpl(byte[] mContent) {
            this.mContent = mContent;
        }

        @Override
        public Drawable asDrawable(Resources res) {
            return new BitmapDrawable(res, asBitmap());
        }

        @Override
        public Drawable asDrawable(Resources res, int requestWidth, int requestHeight) {
            return new BitmapDrawable(res, asBitmap(requestWidth, requestHeight));
        }

        @Override
        public Bitmap asBitmap() {
            byte[] binaryData = asBinaryData();
            return BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
        }

        @Override
        public Bitmap asBitmap(int requestWidth, int requestHeight) {
            return BitmapUtils
                    .decodeSampledBitmapFromByteArray(asBinaryData(), requestWidth, requestHeight);
        }

        @Override
        public Bitmap asBitmap(Rect padding, int requestWidth, int requestHeight) {
            // Subtracts the padding from the requested size before sampling: a 200x100 request
            // with a padding rect 10 wide and 10 tall decodes toward 190x90.
            return asBitmap(requestWidth - padding.width(), requestHeight - padding.height());
        }

        @Override
        public byte[] asBinaryData() {
            return mContent;
        }

        @Override
        public InputStream asContent() {
            return new ByteArrayInputStream(mContent);
        }

        @Override
        public boolean check() {
            return mContent != null && mContent.length > 0;
        }

        @Override
        public void close() throws IOException {
        }
    }
}
