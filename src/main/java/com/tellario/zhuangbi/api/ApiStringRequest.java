/*
 * Plain-string POST variant of ApiRequest used for blocking calls: it sends the ParamBuild fields
 * and returns the raw body, leaving parsing to the caller.
 */
package com.tellario.zhuangbi.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class ApiStringRequest extends StringRequest {

    private ParamBuild mParams;

    public ApiStringRequest(String url, ParamBuild params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.mParams = params;
    }

    public ApiStringRequest(String url, ParamBuild params, RequestFuture<String> requestFuture) {
        // The future acts as both listener and error listener, so its get returns the body or
        // throws ExecutionException on a Volley error.
        this(url, params, requestFuture, requestFuture);
    }

    /**
     * Returns "" when there are no params or no cmd entry.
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
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams == null ? null : mParams.get();
    }
}
