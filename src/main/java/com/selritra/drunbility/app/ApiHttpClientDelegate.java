/*
 * Supplies the OkHttpClient that DrunbilityApp hands out through getHttpClientDelegate.
 */
package com.selritra.drunbility.app;

import com.squareup.okhttp.OkHttpClient;

public interface ApiHttpClientDelegate {
    /**
     * 创建网络请求Client
     * @return
     */
    OkHttpClient onCreateHttpClient();
}
