/*
 * Builds a cache-less queue whose network runs the given HttpStack through HttpStackAdapter and
 * Volley's BasicNetwork.
 */
package com.selritra.common.network.volley.toolbox;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.NoCache;
import com.selritra.common.network.volley.Network;
import com.selritra.common.network.volley.RequestQueue;

public class Volley {

    private Volley() {
    }

    /**
     * 创建并启动请求队列。请求结果由 NetworkClient 自己缓存，队列不做 HTTP 缓存。
     */
    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        RequestQueue queue = new RequestQueue(new NoCache(), new Network(new BasicNetwork(new HttpStackAdapter(stack))));
        // Started before returning, so the caller can add requests right away.
        queue.start();
        return queue;
    }
}
