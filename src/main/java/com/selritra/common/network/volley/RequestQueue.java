/*
 * Volley queue that keeps the Network it was built with, so network() can serve synchronous calls,
 * and whose add returns the request with its package type.
 */
package com.selritra.common.network.volley;

/**
 * 请求队列
 */
public class RequestQueue extends com.android.volley.RequestQueue {

    private final Network mNetwork;

    public RequestQueue(com.android.volley.Cache cache, Network network) {
        super(cache, network);
        mNetwork = network;
    }

    public <T> Request<T> add(Request<T> request) {
        super.add(request);
        return request;
    }

    /**
     * 队列使用的网络层，可用于同步请求
     */
    public Network network() {
        return mNetwork;
    }
}
