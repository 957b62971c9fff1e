/*
 * Receives Volley's outcome for one request and forwards it to the ApiListener together with the
 * stored ApiRequest. Both setters must be called before the response arrives, and with no listener
 * set, results are dropped. Transport failures become onError with a localized message. Parsed
 * responses go to onResponseSuccess or onResponseError depending on ApiResponse.fail().
 */
package com.tellario.zhuangbi.api;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.utils.ResUtil;

/**
 * API's Response Listener, use for ResponseCallback.
 */
public class ResponseListener<T> implements Response.Listener<ApiResponse<T>>, Response.ErrorListener {
    private ApiListener<T> mApiListener;
    private ApiRequest<T> mApiRequest;

    public ApiListener<T> getApiListener() {
        return mApiListener;
    }

    public void setApiListener(final ApiListener<T> apiListener) {
        this.mApiListener = apiListener;
    }

    public ApiRequest<T> getApiRequest() {
        return mApiRequest;
    }

    public void setApiRequest(final ApiRequest<T> apiRequest) {
        this.mApiRequest = apiRequest;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    	
    	// Any error subtype not matched below, such as a parse error, falls back to the generic
    	// link error text.
    	int errResId = R.string.link_error;
        if (volleyError instanceof NoConnectionError) {
        	errResId = R.string.no_connection;
        } else if (volleyError instanceof ServerError) {
        	errResId = R.string.server_error;
        } else if (volleyError instanceof TimeoutError) {
        	errResId = R.string.timeout;
        }
        
        if (mApiListener != null) {
            mApiListener.onError(mApiRequest, ResUtil.getString(errResId));
        }
    }

    @Override
    public void onResponse(ApiResponse<T> apiResponse) {
        if (mApiListener != null) {
            // A null response counts as an error, so onResponseError may receive null data.
            if (apiResponse != null && !apiResponse.fail()) {
                mApiListener.onResponseSuccess(mApiRequest, apiResponse);
            } else {
                mApiListener.onResponseError(mApiRequest, apiResponse);
            }
        }
    }
}
