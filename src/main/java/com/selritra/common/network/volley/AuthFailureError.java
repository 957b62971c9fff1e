/*
 * Authentication failure in this package's VolleyError hierarchy.
 */
package com.selritra.common.network.volley;

/**
 * 认证失败
 */
public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
        super();
    }
}
