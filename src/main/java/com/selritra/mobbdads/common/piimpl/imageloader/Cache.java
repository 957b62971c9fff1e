/*
 * Key-value store for image bytes that accepts bitmaps, byte arrays or streams, returns entries as
 * CacheSnapshot objects, and has release to free the store.
 */
package com.selritra.mobbdads.common.piimpl.imageloader;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Cache 接口
 */
public interface Cache {
    boolean put(String key, Bitmap bitmap);
    boolean put(String key, byte[] value);
    boolean put(String key, InputStream input);
    CacheSnapshot fetch(String key);

    boolean remove(String key);

    void release();
}
