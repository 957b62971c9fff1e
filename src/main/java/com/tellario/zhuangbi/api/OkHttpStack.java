/*
 * Adapts Volley to OkHttp. executeRequest copies the wrapped client and applies the Volley
 * request's timeout to connect, read and write. It then builds an OkHttp request from the URL, the
 * merged headers and the method, runs it synchronously on the calling thread, and converts status,
 * headers and body stream back into Volley's HttpResponse. setMethod maps each Volley method code
 * onto the OkHttp builder, using createBody for the methods that need a body. The only state is
 * the wrapped client, which the shown code never changes.
 */
package com.tellario.zhuangbi.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Volley's HTTP stack over OkHttp: each Volley request runs as one OkHttp call on a copy of the
 * given client, with the request's own timeout.
 */
public class OkHttpStack extends BaseHttpStack {

    private final OkHttpClient mClient;

    public OkHttpStack(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Cloning keeps per-request timeouts off the shared client, so requests with different
        // timeouts do not change each other or later requests.
        OkHttpClient client = mClient.clone();
        // One Volley timeout covers all three phases, e.g. 2500 ms allows 2500 ms to connect, 2500
        // ms per read and 2500 ms per write.
        int timeoutMs = request.getTimeoutMs();
        client.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        client.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder();
        builder.url(request.getUrl());
        // Copies the request's headers so the merge leaves Volley's map untouched;
        // additionalHeaders win on a duplicate key because they are put last.
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any earlier value of the same name, so each name is sent once.
            builder.header(header.getKey(), header.getValue());
        }
        setMethod(builder, request);

        // Blocks until the response arrives; network failures reach Volley as IOException.
        Response response = client.newCall(builder.build()).execute();

        List<Header> responseHeaders = new ArrayList<>();
        com.squareup.okhttp.Headers okHeaders = response.headers();
        // Repeated header names stay as separate entries in order, where a map would collapse
        // them.
        for (int i = 0; i < okHeaders.size(); i++) {
            responseHeaders.add(new Header(okHeaders.name(i), okHeaders.value(i)));
        }
        ResponseBody body = response.body();
        if (body == null) {
            return new HttpResponse(response.code(), responseHeaders);
        }
        // The stream is handed to Volley unread; contentLength is -1 when the server gives no
        // length, and the long is narrowed to int.
        return new HttpResponse(response.code(), responseHeaders, (int) body.contentLength(), body.byteStream());
    }

    @SuppressWarnings("deprecation")
    private static void setMethod(com.squareup.okhttp.Request.Builder builder, Request<?> request)
            throws AuthFailureError {
        switch (request.getMethod()) {
            // With no body nothing is set and the builder keeps OkHttp's default GET.
            case Request.Method.DEPRECATED_GET_OR_POST:
                // A body makes it a POST, as in Volley's own stacks.
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                builder.post(createBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                // OPTIONS and TRACE have no builder shortcut, so they go through method() with no
                // body.
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createBody(request));
                break;
            default:
                // Any method code not listed above fails the request here, before anything is
                // sent.
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * OkHttp needs a body for POST, PUT and PATCH; a request without one sends an empty body.
     */
    private static RequestBody createBody(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        if (body == null) {
            body = new byte[0];
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }
}
