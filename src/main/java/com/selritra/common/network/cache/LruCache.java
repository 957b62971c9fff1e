/*
 * android.util.LruCache counts each entry as one unless sizeOf is overridden.
 */
package com.selritra.common.network.cache;

/**
 * 内存LRU缓存
 */
class LruCache<K, V> extends android.util.LruCache<K, V> {

    LruCache(int maxSize) {
        super(maxSize);
    }
}
