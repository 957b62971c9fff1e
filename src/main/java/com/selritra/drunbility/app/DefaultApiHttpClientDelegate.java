/*
 * Default used when no HTTP client delegate is configured; every call builds a fresh OkHttpClient
 * with library defaults.
 */
package com.selritra.drunbility.app;

import com.squareup.okhttp.OkHttpClient;

/**
 * Api Http Client 默认配置
 */
class DefaultApiHttpClientDelegate implements ApiHttpClientDelegate {
    private static final String TAG = "DefaultApiHttpClientDelegate";

    @Override
    public OkHttpClient onCreateHttpClient() {
        return new OkHttpClient();
    }
}
