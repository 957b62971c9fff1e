/*
 * Base of this package's errors, with convert mapping any Volley error to the matching package
 * type before Request hands it to a subclass.
 */
package com.selritra.common.network.volley;

/**
 * 请求错误，Volley 的错误在交给请求之前都转换为本包中对应的类型
 */
public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError() {
        super();
    }

    public VolleyError(NetworkResponse response) {
        super(response);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }

    /**
     * 把 Volley 的错误转换为本包中对应的错误，已是本包的错误原样返回
     */
    static VolleyError convert(com.android.volley.VolleyError error) {
        // Already converted errors are returned unchanged, so a second conversion changes nothing.
        if (error instanceof VolleyError) {
            return (VolleyError) error;
        }
        // The wrapped cause is kept when there is one, else the Volley error itself becomes the
        // cause.
        Throwable cause = error.getCause() != null ? error.getCause() : error;
        // NoConnectionError is tested before NetworkError because in Volley it is a subclass of
        // NetworkError.
        if (error instanceof com.android.volley.NoConnectionError) {
            return new NoConnectionError(cause);
        } else if (error instanceof com.android.volley.NetworkError) {
            return new NetworkError(cause);
        } else if (error instanceof com.android.volley.TimeoutError) {
            return new TimeoutError();
        } else if (error instanceof com.android.volley.AuthFailureError) {
            return new AuthFailureError();
        } else if (error instanceof com.android.volley.ServerError) {
            return error.networkResponse == null ? new ServerError() : new ServerError(new NetworkResponse(error.networkResponse));
        } else if (error instanceof com.android.volley.ParseError) {
            return new ParseError(cause);
        }
        return new VolleyError(cause);
    }
}
