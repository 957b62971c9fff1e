package com.selritra.common.network.callback;

import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.volley.Request;

/**
 * 请求回调：onStart 在发起请求的线程，onSuccess 与 onError 在主线程
 *
 * @param <T> 结果类型
 */
public interface Callback<T> {

    void onStart();

    void onSuccess(Request<T> request, T response);

    void onError(NetworkException e);
}
