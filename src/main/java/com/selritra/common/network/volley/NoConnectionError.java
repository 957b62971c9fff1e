/*
 * A NetworkError subtype with no added state; its two constructors pass straight through to the
 * matching parent constructors.
 */
package com.selritra.common.network.volley;

/**
 * 无网络连接错误码
 */
public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable exception) {
        super(exception);
    }
}
