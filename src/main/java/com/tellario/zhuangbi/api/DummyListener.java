/*
 * ApiListener that ignores every callback. Responses parse as ApiResponse<JsonObject>, so res
 * stays a generic JSON tree.
 */
package com.tellario.zhuangbi.api;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DummyListener<T> implements ApiListener<T> {

    @Override
    public void onResponseSuccess(ApiRequest<T> apiRequest, ApiResponse<T> response) {
    }

    @Override
    public void onResponseError(ApiRequest<T> apiRequest, ApiResponse<T> response) {
    }

    @Override
    public void onError(ApiRequest<T> apiRequest, String err) {
    }
    @Override
    public Type getApiResponseType() {
        return new TypeToken<ApiResponse<JsonObject>>() {}.getType();
    }
}
