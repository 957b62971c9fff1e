/*
 * Extends Volley's header parser with a header map that names only a charset; e.g. charset "UTF-8"
 * gives Content-Type text/plain; charset=UTF-8.
 */
package com.selritra.common.network.volley.toolbox;

import java.util.HashMap;
import java.util.Map;

/**
 * 响应头解析（Volley 的 HttpHeaderParser）
 */
public class HttpHeaderParser extends com.android.volley.toolbox.HttpHeaderParser {

    /**
     * 只带编码方式的响应头，用于把缓存的数据当作网络响应解析
     */
    public static Map<String, String> charsetHeader(String charset) {
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_CONTENT_TYPE, "text/plain; charset=" + charset);
        return headers;
    }
}
