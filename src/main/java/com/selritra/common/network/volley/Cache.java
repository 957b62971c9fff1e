package com.selritra.common.network.volley;

/**
 * Volley 的 HTTP 缓存（含 {@code Cache.Entry}）；请求结果的缓存见 cache 包
 */
public interface Cache extends com.android.volley.Cache {
}
