/*
 * Adapts an HttpStack to Volley's BaseHttpStack. It runs the request on the wrapped stack and
 * copies each header into Volley's Header list in order. It returns either a bodiless response or
 * one whose body and length come from a BasicHttpEntityWrapper bound to the request.
 */
package com.selritra.common.network.volley.toolbox;

import com.selritra.common.network.http.Header;
import com.selritra.common.network.http.HttpEntity;
import com.selritra.common.network.http.HttpResponse;
import com.selritra.common.network.volley.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 把 {@link HttpStack} 交给 Volley 的 BasicNetwork 使用；响应内容经 BasicHttpEntityWrapper 读取，
 * 读取时回调请求的网络传输进度
 */
class HttpStackAdapter extends com.android.volley.toolbox.BaseHttpStack {

    private final HttpStack mHttpStack;

    HttpStackAdapter(HttpStack httpStack) {
        mHttpStack = httpStack;
    }

    @Override
    public com.android.volley.toolbox.HttpResponse executeRequest(com.android.volley.Request<?> request,
            Map<String, String> additionalHeaders) throws IOException, com.android.volley.AuthFailureError {
        // Every request reaching here must be this package's Request, or the cast fails.
        HttpResponse response = mHttpStack.performRequest((Request<?>) request, additionalHeaders);
        List<com.android.volley.Header> headers = new ArrayList<>();
        for (Header header : response.getHeaders()) {
            headers.add(new com.android.volley.Header(header.getName(), header.getValue()));
        }
        HttpEntity entity = response.getEntity();
        // Without an entity the response carries only status and headers.
        if (entity == null) {
            return new com.android.volley.toolbox.HttpResponse(response.getResponseCode(), headers);
        }
        BasicHttpEntityWrapper wrapper = new BasicHttpEntityWrapper((Request<?>) request);
        wrapper.setContent(entity.getContent());
        wrapper.setContentLength(entity.getContentLength());
        long length = wrapper.getContentLength();
        // A length beyond int range is reported as -1, meaning unknown; e.g. 3,000,000,000 becomes
        // -1.
        return new com.android.volley.toolbox.HttpResponse(response.getResponseCode(), headers,
                length > Integer.MAX_VALUE ? -1 : (int) length, wrapper.getContent());
    }
}
