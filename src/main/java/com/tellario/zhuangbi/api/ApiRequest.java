/*
 * Volley POST request that sends ParamBuild form fields and turns the reply into an ApiResponse,
 * parsed with the listener's Gson type. On a worker thread, parseNetworkResponse decodes the body.
 * When a cache time was given and the reply succeeded, it stores the raw JSON under the params'
 * cache key so BaseApi can serve it later. The parsed result then goes to the ResponseListener on
 * Volley's delivery thread.
 */
package com.tellario.zhuangbi.api;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tellario.zhuangbi.cache.DiskLruStringCache;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Map;

public class ApiRequest<T> extends Request<ApiResponse<T>> {

    private ParamBuild mParams;
    private final ResponseListener<T> mListener;
    private long mCacheTime;

    public ApiRequest(int method, String url, ParamBuild params, ResponseListener<T> listener, long cacheTime) {
        super(method, url, listener);
        mListener = listener;
        this.mParams = params;
        this.mCacheTime = cacheTime;
        // Initial timeout of 10 000 ms and a single retry before the request fails.
        setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public ApiRequest(String url, ParamBuild params, ResponseListener<T> listener, long cacheTime) {
        this(Method.POST, url, params, listener, cacheTime);
    }

    public ApiRequest(String url, ParamBuild params, ResponseListener<T> listener) {
        this(Method.POST, url, params, listener, 0);
    }

    /**
     * Returns the cmd field, or "" when there are no params, there is no cmd entry, or getParams
     * throws.
     */
    public String getCmd(){
        try {
            Map<String, String> pairs = getParams();
            if (pairs != null && pairs.containsKey(NetCode.cmd))
                return pairs.get(NetCode.cmd);
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return mParams == null ? null : mParams.get();
    }

    @Override
    protected Response<ApiResponse<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            // An unrecognised charset name makes new String throw UnsupportedEncodingException, an
            // IOException, which becomes a ParseError below.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Without a listener type the body is parsed as ApiResponse<JsonObject>; a parse
            // failure yields null rather than an exception.
            ApiResponse<T> apiResponse = ApiResultParser.parse(jsonString, mListener != null && mListener.getApiListener() != null ? mListener.getApiListener().getApiResponseType() : new TypeToken<ApiResponse<JsonObject>>() {}.getType());
            // Only successful replies are cached, and the raw text is stored so the cache path
            // re-parses it with the same type.
            if (mCacheTime > 0 && apiResponse != null && apiResponse.success() && mParams != null){
                DiskLruStringCache.getInstance().putString(mParams.getCacheKey(), jsonString, mCacheTime);
            }
            return Response.success(apiResponse, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ApiResponse<T> response) {
        if (mListener != null)
            mListener.onResponse(response);
    }
}
