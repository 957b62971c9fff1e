/*
 * Failed conversion of response data, always wrapping its cause.
 */
package com.selritra.common.network.volley;

/**
 * 解析返回数据失败
 */
public class ParseError extends VolleyError {

    public ParseError(Throwable cause) {
        super(cause);
    }
}
