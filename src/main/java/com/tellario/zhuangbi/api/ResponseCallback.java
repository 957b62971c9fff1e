/*
 * Adapts the ApiListener callbacks into one success method and one failure method for subclasses.
 * Successful responses go to onSuccess. Server-side errors, transport errors and exceptions thrown
 * while handling success all end in onFailure, and they differ only in which of data and msg are
 * null.
 */
package com.tellario.zhuangbi.api;

import android.text.TextUtils;

import com.facebook.common.internal.Preconditions;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class ResponseCallback<ENTRY> implements ApiListener<ENTRY> {
    private final static boolean DEBUG = true;
    private final static String LOG_TAG = "ResponseCallback:";

    private Type mResultType;

    public ResponseCallback() {
        // The response type is captured once per instance and handed out by getApiResponseType.
        mResultType = new TypeToken<ApiResponse<ENTRY>>() {
        }.getType();
    }


    public void onStart() {

    }

    public void onFailure(ApiRequest<ENTRY> request, ApiResponse<ENTRY> data, String msg) {
    }

    @Override
    public final void onResponseSuccess(ApiRequest<ENTRY> request, ApiResponse<ENTRY> data) {
        try {
            // A null response throws here, so it and any exception from onSuccess reach onFailure
            // with a null message.
            Preconditions.checkNotNull(data);
            onSuccess(request, data);
        } catch (Exception e) {
            onFailure(request, data, null);
        }
    }

    @Override
    public final void onResponseError(ApiRequest<ENTRY> request, ApiResponse<ENTRY> data) {
        String msg = null;
        if(data != null){
            // Prefers the technical error message and falls back to the user-facing one when it is
            // empty; with null data, msg stays null.
            if(!TextUtils.isEmpty(data.getErrMsg())){
                msg = data.getErrMsg();
            } else {
                msg = data.getErrUserMsg();
            }
        }
        onFailure(request, data, msg);
    }

    @Override
    public final void onError(ApiRequest<ENTRY> request, String errorMsg) {
        onFailure(request, null, errorMsg);
    }

    public abstract void onSuccess(ApiRequest<ENTRY> request, ApiResponse<ENTRY> data);

    @Override
    public Type getApiResponseType() {
        return mResultType;
    }
}
