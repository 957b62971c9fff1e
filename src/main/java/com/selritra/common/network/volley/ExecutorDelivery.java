/*
 * Volley's delivery, posting results on the given handler's thread; CacheQueue delivers hits with
 * it.
 */
package com.selritra.common.network.volley;

import android.os.Handler;

/**
 * 在 handler 所在线程投递结果
 */
public class ExecutorDelivery extends com.android.volley.ExecutorDelivery {

    public ExecutorDelivery(Handler handler) {
        super(handler);
    }
}
