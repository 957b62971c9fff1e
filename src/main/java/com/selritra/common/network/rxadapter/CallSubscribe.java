/*
 * Runs one blocking network call per subscription and turns its Response into Rx signals: onStart,
 * then either onNext with the result followed by onCompleted, or onError.
 */
package com.selritra.common.network.rxadapter;

import com.selritra.common.network.NetworkClient;
import com.selritra.common.network.RequestParams;
import com.selritra.common.network.volley.Response;

import rx.Observable;
import rx.Subscriber;

/**
 * 用于执行被订阅行为
 */
class CallSubscribe<T> implements Observable.OnSubscribe<T> {
    private final int method;
    private final String url;
    private final RequestParams params;
    private final RxCallback<T> callback;
    private final long cacheTime;
    private final NetworkClient client;

    CallSubscribe(int method, String url, RequestParams params, RxCallback<T> callback, long cacheTime,  NetworkClient client) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.cacheTime = cacheTime;
        this.client = client;
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        try {
            subscriber.onStart();
            // Executes synchronously on whichever thread subscribes, so the scheduler the caller
            // picks decides where the request runs.
            Response<T> res = client.call(method, url, params, callback, cacheTime);
            if (!res.isSuccess()) {
                // Thrown so the single catch below routes it, like any other throwable, to
                // onError.
                throw res.error;
            } else {
                subscriber.onNext(res.result);
                subscriber.onCompleted();
            }
        } catch (Throwable t) {
            subscriber.onError(t);
        }
    }
}
