/*
 * Collects NetworkClient settings. Each setter stores one value and returns the builder so calls
 * can chain, and build hands the builder itself to a new NetworkClient, which reads the
 * package-private fields. Fields left unset stay null, and a second call to a setter replaces the
 * first value.
 */
package com.selritra.common.network;

import android.content.Context;

import com.selritra.common.network.cache.Cache;
import com.selritra.common.network.volley.toolbox.HttpStack;
import com.squareup.okhttp.OkHttpClient;

/**
 * NetworkClient 的配置，未设置的由 NetworkClient 取默认值
 */
public class NetworkBuilder {

    Context context;
    Cache cache;
    HttpStack httpStack;
    OkHttpClient okHttpClient;
    Converter converter;
    String defaultCacheDir;

    public NetworkBuilder(Context context) {
        this.context = context;
    }

    public NetworkBuilder setCache(Cache cache) {
        this.cache = cache;
        return this;
    }

    public NetworkBuilder setClient(OkHttpClient client) {
        this.okHttpClient = client;
        return this;
    }

    public NetworkBuilder setHttpStack(HttpStack httpStack) {
        this.httpStack = httpStack;
        return this;
    }

    public NetworkBuilder setConverter(Converter converter) {
        this.converter = converter;
        return this;
    }

    public NetworkBuilder setDefaultCacheDir(String dirPath) {
        this.defaultCacheDir = dirPath;
        return this;
    }

    /**
     * Each call makes a separate client from the current settings.
     */
    public NetworkClient build() {
        return new NetworkClient(this);
    }
}
