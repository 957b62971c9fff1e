/*
 * Result cache keyed by CacheKey; BasicRequest writes entries here after a successful parse.
 */
package com.selritra.common.network.cache;

/**
 * 请求结果缓存
 */
public interface Cache {

    CacheEntry get(CacheKey key);

    void put(CacheKey key, CacheEntry entry);

    boolean contains(CacheKey key);

    void remove(CacheKey key);

    void clear();
}
