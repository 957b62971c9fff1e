/*
 * Raw response bytes with their charset and an absolute expiry, replayed by CacheQueue on a hit.
 */
package com.selritra.common.network.cache;

import java.nio.charset.Charset;

/**
 * 缓存内容
 */
public class CacheEntry {

    public final byte[] binaryData;
    public final Charset charset;
    /**
     * 过期时刻（毫秒时间戳）
     */
    public final long maxCacheTime;

    public CacheEntry(byte[] binaryData, Charset charset, long maxCacheTime) {
        this.binaryData = binaryData;
        this.charset = charset;
        this.maxCacheTime = maxCacheTime;
    }

    /**
     * 未过期时有效
     */
    public boolean validate() {
        // Strict comparison: an entry expiring exactly now is already invalid.
        return binaryData != null && maxCacheTime > System.currentTimeMillis();
    }
}
