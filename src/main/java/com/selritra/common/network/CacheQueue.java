/*
 * Serves cache hits without the network. Each request is queued on one daemon thread, parsed from
 * the cached bytes through its own parseNetworkResponse, and its result or error is posted through
 * the shared ExecutorDelivery. The single thread parses hits one at a time, in the order they were
 * added.
 */
package com.selritra.common.network;

import com.selritra.common.network.cache.CacheEntry;
import com.selritra.common.network.volley.ExecutorDelivery;
import com.selritra.common.network.volley.NetworkResponse;
import com.selritra.common.network.volley.Request;
import com.selritra.common.network.volley.Response;
import com.selritra.common.network.volley.toolbox.HttpHeaderParser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 缓存命中的请求：在缓存线程解析缓存数据，经 delivery 投递结果，不访问网络
 */
class CacheQueue {

    private final ExecutorDelivery mDelivery;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "NetworkCacheQueue");
            // Daemon, so this thread never holds up JVM exit.
            thread.setDaemon(true);
            return thread;
        }
    });

    CacheQueue(ExecutorDelivery delivery) {
        mDelivery = delivery;
    }

    <T> Request<T> add(final BasicRequest<T> request, final CacheEntry cacheEntry) {
        request.addMarker("cache-hit");
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, so a request canceled while queued gets no callback.
                if (request.isCanceled()) {
                    return;
                }
                // Parsing goes through parseNetworkResponse, so a request with a cache, a cache
                // time and a key rewrites the entry with a new expiry.
                Response<T> response = request.parseNetworkResponse(new NetworkResponse(cacheEntry.binaryData,
                        HttpHeaderParser.charsetHeader(cacheEntry.charset.name())));
                if (response.isSuccess()) {
                    mDelivery.postResponse(request, com.android.volley.Response.success(response.result, response.cacheEntry));
                } else {
                    mDelivery.postError(request, response.error);
                }
            }
        });
        return request;
    }
}
