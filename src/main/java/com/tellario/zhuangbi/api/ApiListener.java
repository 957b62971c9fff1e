/*
 * Callbacks for an API call's success, server-reported error and transport failure, plus the Gson
 * type used to parse its response.
 */
package com.tellario.zhuangbi.api;

import java.lang.reflect.Type;

public interface ApiListener<T>{
    void onResponseSuccess(ApiRequest<T> apiRequest, ApiResponse<T> response);
    void onResponseError(ApiRequest<T> apiRequest, ApiResponse<T> response);
    void onError(ApiRequest<T> apiRequest, String err);
    Type getApiResponseType();
}
