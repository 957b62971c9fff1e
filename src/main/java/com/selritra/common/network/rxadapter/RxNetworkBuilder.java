/*
 * Fluent builder for RxNetworkClient that forwards every setting to a wrapped NetworkBuilder and
 * returns itself for chaining. build hands this builder to RxNetworkClient, which passes the
 * wrapped NetworkBuilder to its superclass.
 */
package com.selritra.common.network.rxadapter;

import android.content.Context;

import com.selritra.common.network.Converter;
import com.selritra.common.network.NetworkBuilder;
import com.selritra.common.network.NetworkClient;
import com.selritra.common.network.cache.Cache;
import com.selritra.common.network.volley.toolbox.HttpStack;
import com.squareup.okhttp.OkHttpClient;

public class RxNetworkBuilder {
    private static final String TAG = "NetworkBuilder";

    /**
     * Package-visible so RxNetworkClient can read it; it is created from the Context in the
     * constructor.
     */
    NetworkBuilder builder;

    /**
     * Package-private; callers obtain an instance through RxNetworkClient.newRxBuilder.
     */
    RxNetworkBuilder(Context context) {
        builder = NetworkClient.newBuilder(context);
    }


    public RxNetworkBuilder setCache(Cache cache) {
        builder.setCache(cache);
        return this;
    }

    public RxNetworkBuilder setClient(OkHttpClient client) {
        builder.setClient(client);
        return this;
    }

    public RxNetworkBuilder setHttpStack(HttpStack httpStack) {
        builder.setHttpStack(httpStack);
        return this;
    }

    public RxNetworkBuilder setConverter(Converter converter) {
        builder.setConverter(converter);
        return this;
    }

    public RxNetworkBuilder setDefaultCacheDir(String dirPath) {
        builder.setDefaultCacheDir(dirPath);
        return this;
    }

    public RxNetworkClient build() {
        return new RxNetworkClient(this);
    }
}
