/*
 * Callback that hands a finished request its response, optionally with an extra Runnable, or its
 * NetException.
 */
package com.selritra.mobbdads.common.net;

/**
 * 请求响应回调，请求的响应和错误处理
 *
 */
public interface ResponseDelivery {
    void postResponse(Request request, Response response);
    void postResponse(Request request, Response response, Runnable runnable);
    void postError(Request request, NetException netException);
}
