/*
 * Network failure, with or without the underlying cause.
 */
package com.selritra.common.network.volley;

/**
 * 网络错误
 */
public class NetworkError extends VolleyError {

    public NetworkError() {
        super();
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
