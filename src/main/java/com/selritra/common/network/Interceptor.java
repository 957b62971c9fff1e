package com.selritra.common.network;

import java.io.IOException;

/**
 * 请求发出前对请求和参数的处理（缓存命中的请求不经过）
 */
public interface Interceptor {

    /**
     * Changes to params reach the URL and headers, but not the cache key, which is already fixed.
     */
    void intercept(BasicRequest<?> request, RequestParams params) throws IOException;
}
