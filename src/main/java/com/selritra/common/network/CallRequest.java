/*
 * Synchronous variant that passes a null callback, so nothing is delivered; it takes its result
 * type from the CallResultTypeCallback instead.
 */
package com.selritra.common.network;

import com.selritra.common.network.callback.CallResultTypeCallback;

import java.lang.reflect.Type;

/**
 * 同步请求（NetworkClient.call），结果由调用方直接取得，不经回调投递
 *
 * @param <T> 结果类型
 */
public class CallRequest<T> extends BasicRequest<T> {

    private final CallResultTypeCallback<T> mResultTypeCallback;

    public CallRequest(int method, String url, RequestParams requestParams, CallResultTypeCallback<T> callback) {
        super(method, url, requestParams, null);
        mResultTypeCallback = callback;
    }

    @Override
    Type getResultType() {
        // A null callback gives a null type, so convert fails with ParseError.
        return mResultTypeCallback == null ? null : mResultTypeCallback.getResultType();
    }
}
