package com.selritra.common.network.cache;

/**
 * 缓存key，toString() 即key（32位字母数字），同时作为缓存文件名
 */
public interface CacheKey {
}
