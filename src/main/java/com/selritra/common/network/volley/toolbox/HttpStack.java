package com.selritra.common.network.volley.toolbox;

import com.selritra.common.network.http.HttpResponse;
import com.selritra.common.network.volley.Request;

import java.io.IOException;
import java.util.Map;

/**
 * 执行一次 HTTP 请求
 */
public interface HttpStack {

    /**
     * @param additionalHeaders 除请求自带外的请求头
     */
    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, com.android.volley.AuthFailureError;
}
