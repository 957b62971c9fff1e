/*
 * Runs a Volley request on OkHttp. It copies the request's URL, headers and body into an OkHttp
 * request and executes it synchronously. It returns a BasicHttpResponse holding the status, the
 * headers and an entity over the body stream. Timeouts come from the request's retry policy.
 */
package com.selritra.common.network.volley;

import com.selritra.common.network.http.BasicHttpEntity;
import com.selritra.common.network.http.BasicHttpResponse;
import com.selritra.common.network.http.HttpResponse;
import com.selritra.common.network.volley.toolbox.HttpStack;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 用 OkHttp 执行请求，超时取请求的重试策略
 */
public class OkHttpStack implements HttpStack {

    private final OkHttpClient mClient;

    public OkHttpStack(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, com.android.volley.AuthFailureError {
        // Cloned so that per-request timeouts don't change the shared client.
        OkHttpClient client = mClient.clone();
        // One value serves connect, read and write.
        int timeoutMs = request.getTimeoutMs();
        client.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        client.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.getUrl());
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        if (additionalHeaders != null) {
            // putAll lets additional headers replace request headers of the same name.
            headers.putAll(additionalHeaders);
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        // The library's requests are GET or POST.
        if (request.getMethod() == Request.Method.GET) {
            builder.get();
        } else {
            // Every non-GET method goes out as POST.
            builder.post(createBody(request));
        }

        // Blocks the calling thread until the response headers arrive.
        Response response = client.newCall(builder.build()).execute();

        BasicHttpResponse httpResponse = new BasicHttpResponse();
        httpResponse.setResponseCode(response.code());
        Headers responseHeaders = response.headers();
        for (int i = 0; i < responseHeaders.size(); i++) {
            httpResponse.addHeader(responseHeaders.name(i), responseHeaders.value(i));
        }
        ResponseBody body = response.body();
        BasicHttpEntity entity = new BasicHttpEntity();
        // The body stream is left open and unread; the entity hands it on for the caller to read.
        entity.setContent(body.byteStream());
        // OkHttp reports -1 for an unknown length, matching HttpEntity's convention.
        entity.setContentLength(body.contentLength());
        httpResponse.setEntity(entity);
        return httpResponse;
    }

    private static RequestBody createBody(Request<?> request) throws com.android.volley.AuthFailureError {
        byte[] body = request.getBody();
        // A null body becomes an empty array, since OkHttp refuses a POST without a body.
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body == null ? new byte[0] : body);
    }
}
