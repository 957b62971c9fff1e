/*
 * Wraps request failures in one unchecked exception that carries a Kind, so callers can branch on
 * a category rather than on the exception class. convert maps each error class to a Kind and keeps
 * the original throwable as the cause. Anything unmatched, including null, becomes UNKNOWN.
 */
package com.selritra.common.network.exception;

import com.selritra.common.network.volley.AuthFailureError;
import com.selritra.common.network.volley.NetworkError;
import com.selritra.common.network.volley.NoConnectionError;
import com.selritra.common.network.volley.ParseError;
import com.selritra.common.network.volley.ServerError;
import com.selritra.common.network.volley.TimeoutError;

/**
 * 自定义网络异常，用于对Volley框架请求异常的转换。
 */
public class NetworkException extends RuntimeException {

    private static final String TAG = "NetworkException";

    public Kind mKind;
    /**
     * Set only by the constructors that take a message; convert leaves it null.
     */
    public String mMessage;

    public NetworkException(Kind kind) {
        super();
        mKind = kind;
    }

    public NetworkException(Kind kind, String message) {
        super(message);
        mKind = kind;
        mMessage = message;
    }

    public NetworkException(Kind kind, String message, Throwable cause) {
        super(message, cause);
        mKind = kind;
        mMessage = message;
    }

    public NetworkException(Kind kind, Throwable cause) {
        super(cause);
        mKind = kind;
    }

    public static NetworkException convert(Throwable throwable) {
        Kind kind = Kind.UNKNOWN;
        // The first matching instanceof wins, so if one of these error types extends another, the
        // more specific check must stay earlier.
        if (throwable instanceof NoConnectionError) {
            kind = Kind.NO_CONNECTION;
        } else if (throwable instanceof NetworkError) {
            kind = Kind.NETWORK_ERROR;
        } else if (throwable instanceof ServerError) {
            kind = Kind.SERVER_ERROR;
        } else if (throwable instanceof TimeoutError) {
            kind = Kind.TIMEOUT_ERROR;
        } else if (throwable instanceof ParseError) {
            kind = Kind.PARSER_ERROR;
        } else if (throwable instanceof AuthFailureError) {
            kind = Kind.AUTH_ERROR;
        }

        return new NetworkException(kind, throwable);
    }

    public enum Kind {
        NO_CONNECTION, NETWORK_ERROR, SERVER_ERROR, TIMEOUT_ERROR, PARSER_ERROR, AUTH_ERROR, UNKNOWN
    }
}
