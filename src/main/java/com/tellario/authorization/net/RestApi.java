/*
 * Static entry points that forward GET and POST calls to one HttpClient shared by the whole
 * process, so every caller uses the same client settings. The overloads without isNeedCache leave
 * caching to HttpClient's defaults.
 */
package com.tellario.authorization.net;

import com.tellario.authorization.net.base.CRequest;
import com.tellario.authorization.net.base.CResponse;

public class RestApi {

    private static final String LOG_TAG = "RestApi:";

    private static final HttpClient mHttpClient=new HttpClient();

    public static <T extends CResponse> CRequest<T> get(RequestParams params, HttpResponseHandler<T> responseHandler) {
        return mHttpClient.get(params,responseHandler);
    }

    public static <T extends CResponse> CRequest<T> get(RequestParams params, HttpResponseHandler<T> responseHandler,boolean isNeedCache) {
        return mHttpClient.get(params,responseHandler,isNeedCache);
    }

    public static <T extends CResponse> CRequest<T> post(RequestParams params, HttpResponseHandler<T> responseHandler) {
        return mHttpClient.post(params,responseHandler);
    }

    public static <T extends CResponse> CRequest<T> post(RequestParams params, HttpResponseHandler<T> responseHandler, boolean isNeedCache) {
        return mHttpClient.post(params,responseHandler,isNeedCache);
    }

    /**
     * These blocking variants return the raw bytes from HttpClient.getSynchronize; the String form
     * only wraps the URL in a RequestParams.
     */
    public static byte[] getSync(String url) {
        return getSync(new RequestParams(url));
    }

    public static byte[] getSync(RequestParams params) {
        return mHttpClient.getSynchronize(params);
    }


}
