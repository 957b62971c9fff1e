/*
 * Timeout error of this package; convert creates it without a cause.
 */
package com.selritra.common.network.volley;

/**
 * 请求超时
 */
public class TimeoutError extends VolleyError {

    public TimeoutError() {
        super();
    }
}
