/*
 * Bridges Volley's request callbacks to this package's types. The final parseNetworkResponse hands
 * the subclass a package NetworkResponse and turns its Response into a Volley success or error.
 * The final deliverError converts the error before passing it on.
 */
package com.selritra.common.network.volley;

/**
 * 请求基类：Volley 的请求，解析与错误使用本包的类型，并接收网络传输进度
 *
 * @param <T> 结果类型
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    public Request(int method, String url) {
        // No Volley error listener is given; errors reach subclasses through the deliverError
        // override below.
        super(method, url, null);
    }

    /**
     * 网络传输进度，在网络线程回调
     *
     * @param total    总长度，未知时为-1
     * @param progress 已读取的长度
     * @param flush    这次是否读到了数据（读到末尾时也为true）
     */
    public void onNetworkProgress(long total, long progress, boolean flush) {
    }

    /**
     * 解析网络数据，在网络线程（缓存数据在缓存线程）调用
     */
    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /**
     * 投递错误，在主线程
     */
    protected abstract void deliverError(VolleyError error);

    @Override
    protected final com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        // A response that is already of this package's type is passed as is; any other is wrapped.
        Response<T> result = parseNetworkResponse(response instanceof NetworkResponse
                ? (NetworkResponse) response : new NetworkResponse(response));
        if (result.isSuccess()) {
            return com.android.volley.Response.success(result.result, result.cacheEntry);
        }
        return com.android.volley.Response.error(result.error);
    }

    @Override
    public final void deliverError(com.android.volley.VolleyError error) {
        deliverError(VolleyError.convert(error));
    }
}
