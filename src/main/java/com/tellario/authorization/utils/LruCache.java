package com.tellario.authorization.utils;

/**
 * The platform's LruCache under the library's name; subclasses override sizeOf.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
