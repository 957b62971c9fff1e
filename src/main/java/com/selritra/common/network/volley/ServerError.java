/*
 * A VolleyError subtype with no added state; one constructor forwards the NetworkResponse to the
 * parent.
 */
package com.selritra.common.network.volley;

/**
 * 服务端错误
 */
public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError() {
        super();
    }
}
