/*
 * Keeps image bytes in memory under validated keys, using an LruCache whose size is counted in
 * bytes. Bitmaps and streams are first turned into byte arrays and then go through the byte-array
 * put, which drops null or empty data. fetch always wraps the lookup in a CacheSnapshotImpl, so a
 * miss yields a snapshot over null and callers must test check() before decoding. Every keyed
 * public call first runs checkKey.
 */
package com.selritra.mobbdads.common.piimpl.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import com.selritra.mobbdads.common.piimpl.utils.BitmapUtils;
import com.selritra.mobbdads.common.piimpl.utils.Checker;
import com.selritra.mobbdads.common.utils.IOUtils;
import com.selritra.mobbdads.common.utils.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * LruCache
 */
final class MemoryCache implements Cache {

    /**
     * Holds the byte arrays themselves, and sizeOf makes the capacity a byte budget rather than an
     * entry count.
     */
    private LruCache<String, byte[]> mLruCache;


    /**
     * maxCacheSize is a total in bytes. With 4096, storing 3000 bytes and then 2000 bytes brings
     * the total to 5000, so LruCache evicts the least recently used entry, the first one.
     */
    MemoryCache(int maxCacheSize) {
        Preconditions.checkArgument(maxCacheSize > 0);
        mLruCache = new LruCache<String, byte[]>(maxCacheSize) {
            @Override
            protected int sizeOf(String key, byte[] bytes) {
                return bytes.length;
            }
        };
    }

    public boolean put(String key, Bitmap bitmap) {
        // Compresses through BitmapUtils.toByteArray as JPEG at quality 100, so the cached bytes
        // are an encoded image, not raw pixels.
        byte[] bytes = BitmapUtils.toByteArray(bitmap, Bitmap.CompressFormat.JPEG, 100);
        return put(key, bytes);
    }

    public boolean put(String key, byte[] bytes) {
        checkKey(key);
        boolean result = false;
        // Null or empty data is not stored and put returns false; any entry already under the key
        // stays.
        if (bytes != null && bytes.length > 0) {
            mLruCache.put(key, bytes);
            result = true;
        }
        return result;
    }

    public boolean put(String key, InputStream inputStream) {
        byte[] bytes = IOUtils.toByteArray(inputStream);
        return put(key, bytes);
    }


    public CacheSnapshot fetch(String key) {
        checkKey(key);
        // LruCache.get returns null on a miss and marks a hit as most recently used.
        return new CacheSnapshotImpl(mLruCache.get(key));
    }

    public boolean remove(String key) {
        checkKey(key);
        // Returns true whether or not the key was present.
        mLruCache.remove(key);
        return true;
    }

    public void release() {
        // Empties the cache, and the instance stays usable for later puts.
        mLruCache.evictAll();
    }


    private void checkKey(String key) {
        if (!Checker.checkMD5(key)) {
            throw new IllegalArgumentException("MemoryCache key only supports [0-9a-zA-Z]{32}");
        }
    }


    /**
     * Read-only view of one cached array. It keeps the array reference, so its data stays readable
     * even if the entry is later evicted.
     */
    class CacheSnapshotImpl implements CacheSnapshot {

        private byte[] mContent;

        CacheSnapshotImpl(byte[] data) {
            this.mContent = data;
        }

        public Drawable asDrawable(Resources resources) {
            return new BitmapDrawable(resources, asBitmap());
        }

        public Drawable asDrawable(Resources resources, int initWidth, int initHeight) {
            return new BitmapDrawable(resources, asBitmap(initWidth, initHeight));
        }

        public Bitmap asBitmap() {
            // Decodes from a fresh stream over the whole array on each call.
            return BitmapFactory.decodeStream(asContent());
        }

        public Bitmap asBitmap(int initWidth, int initHeight) {
            return BitmapUtils.decodeSampledBitmapFromByteArray(asBinaryData(), initWidth, initHeight);
        }

        public Bitmap asBitmap(Rect outPadding, int initWidth, int initHeight) {
            return BitmapUtils.decodeSampledBitmapFromStream(asContent(), outPadding, initWidth, initHeight);
        }

        public byte[] asBinaryData() {
            // Returns the held array itself, not a copy.
            return mContent;
        }

        public InputStream asContent() {
            return new ByteArrayInputStream(mContent);
        }

        public boolean check() {
            return (mContent != null && mContent.length > 0);
        }

        /**
         * Holds no file or open stream, so there is nothing to release.
         */
        public void close() throws IOException {

        }
    }

}
