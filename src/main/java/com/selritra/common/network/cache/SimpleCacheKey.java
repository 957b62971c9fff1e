/*
 * Wraps a non-null string key, checked by Keys.checkKey, whose text toString returns; that text
 * serves as the cache file name and the config-line key. equals accepts another SimpleCacheKey or
 * a raw String with the same text, and hashCode is the string's own hash.
 */
package com.selritra.common.network.cache;

import com.selritra.common.network.utils.Keys;
import com.selritra.common.network.utils.Verify;

/**
 *
 * 缓存key实现类
 */
public class SimpleCacheKey implements CacheKey {

    private String key;

    public SimpleCacheKey(String key) {
        this.key = Verify.checkNotNull(key);
        Keys.checkKey(key);
    }

    @Override
    public String toString() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof SimpleCacheKey) {
            SimpleCacheKey cacheKey = (SimpleCacheKey) o;
            return key.equals(cacheKey.key);
        }

        // key可以直接string进行比较
        if(o instanceof String) {
            return key.equals(o);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
