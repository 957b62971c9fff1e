package com.selritra.common.network.rxadapter;

import android.content.Context;

import com.selritra.common.network.NetworkClient;
import com.selritra.common.network.RequestParams;

import rx.Observable;

public class RxNetworkClient extends NetworkClient {
    private static final String TAG = "RxNetworkClient";

    public static RxNetworkBuilder newRxBuilder(Context context) {
        return new RxNetworkBuilder(context);
    }

    /**
     * Uses a builder with no settings changed.
     */
    public RxNetworkClient(Context context) {
        this(newRxBuilder(context));
    }

    public RxNetworkClient(RxNetworkBuilder builder) {
        super(builder.builder);
    }

    /**
     * 请求接口
     *
     * @param method    请求方式
     * @param url       请求链接地址
     * @param params    请求参数
     * @param callback  回调接口
     * @param cacheTime 缓存时长
     * @param <T>       返回类型
     * @return 被订阅对象
     */
    public <T> Observable<T> call(int method, String url, RequestParams params, RxCallback<T> callback, long cacheTime) {
        // Nothing is sent until subscription; each subscriber triggers its own request.
        return Observable.create(new CallSubscribe<T>(method, url, params, callback, cacheTime, this));
    }
}
