/*
 * Runs the request on Volley's own HurlStack and rebuilds the result as this package's
 * BasicHttpResponse, with status, headers in order, and an entity that is always set.
 */
package com.selritra.common.network.volley.toolbox;

import com.selritra.common.network.http.BasicHttpEntity;
import com.selritra.common.network.http.BasicHttpResponse;
import com.selritra.common.network.http.EmptyInputStream;
import com.selritra.common.network.http.HttpResponse;
import com.selritra.common.network.volley.Request;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 用 HttpURLConnection 执行请求（Volley 的 HurlStack）
 */
public class HurlStack implements HttpStack {

    /**
     * One Volley HurlStack per instance, reused for every request.
     */
    private final com.android.volley.toolbox.HurlStack mStack;

    public HurlStack() {
        mStack = new com.android.volley.toolbox.HurlStack();
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, com.android.volley.AuthFailureError {
        com.android.volley.toolbox.HttpResponse response = mStack.executeRequest(request, additionalHeaders);
        BasicHttpResponse httpResponse = new BasicHttpResponse();
        httpResponse.setResponseCode(response.getStatusCode());
        for (com.android.volley.Header header : response.getHeaders()) {
            httpResponse.addHeader(header.getName(), header.getValue());
        }
        // Volley's HurlStack gives null content when the response has no body.
        InputStream content = response.getContent();
        BasicHttpEntity entity = new BasicHttpEntity();
        // A missing body becomes an empty stream of length 0, so HttpStackAdapter never sees a
        // null entity from this stack.
        entity.setContent(content == null ? EmptyInputStream.INSTANCE : content);
        entity.setContentLength(content == null ? 0 : response.getContentLength());
        httpResponse.setEntity(entity);
        return httpResponse;
    }
}
