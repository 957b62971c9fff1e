/*
 * Base ApiListener for callers to extend: the success and transport-error callbacks do nothing,
 * and responses parse as ApiResponse<JsonObject> unless getApiResponseType is overridden.
 */
package com.tellario.zhuangbi.api;

import android.text.TextUtils;

import com.tellario.zhuangbi.DrunbilityApp;
import com.tellario.zhuangbi.utils.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Default listener: shows the server's error message as a toast when a response fails.
 */
public class BaseApiListener<T> implements ApiListener<T> {

    @Override
    public void onResponseSuccess(ApiRequest<T> apiRequest, ApiResponse<T> response) {

    }

    @Override
    public void onResponseError(ApiRequest<T> apiRequest, ApiResponse<T> response) {
        // errUserMsg wins over errMsg. There is no toast when the response is null or both are
        // empty, which covers any successful response because those getters return "" then.
        if (response != null && !TextUtils.isEmpty(response.getErrUserMsg())) {
            ToastUtil.shortToast(DrunbilityApp.getInstance(), response.getErrUserMsg());
        } else if (response != null && !TextUtils.isEmpty(response.getErrMsg())) {
            ToastUtil.shortToast(DrunbilityApp.getInstance(), response.getErrMsg());
        }
    }

    @Override
    public void onError(ApiRequest<T> apiRequest, String err) {

    }

    @Override
    public Type getApiResponseType() {
        return new TypeToken<ApiResponse<JsonObject>>() {}.getType();
    }
}
