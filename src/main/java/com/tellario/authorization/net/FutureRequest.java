/*
 * Runs one blocking GET through a copy of the shared OkHttp client, using the query URL built from
 * the parameters, and returns the raw body bytes. Any failure is logged and returned as null
 * rather than thrown, so a caller waiting on the Future gets null instead of an
 * ExecutionException.
 */
package com.tellario.authorization.net;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tellario.authorization.utils.CALog;

import java.util.concurrent.Callable;

class FutureRequest implements Callable<byte[]> {
    private static final String LOG_TAG = "FutureRequest:";
    private RequestParams mRequestParams;

    FutureRequest(RequestParams requestParams) {
        this.mRequestParams = requestParams;
    }

    @Override
    public byte[] call() throws Exception {
        try {
            OkHttpClient client = OkHttpComponent.get().client();

            Request request = new Request.Builder()
                    .url(mRequestParams.toGetUrl())
                    .build();

            Response resp = client.newCall(request).execute();
            return resp.body().bytes();
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The FutureRequest call error.", e);
        }
        return null;
    }
}
