/*
 * Abstract callback for JsonObject responses: subclasses must handle success, while errors are
 * logged by default, or "response null" when absent.
 */
package com.tellario.zhuangbi.api;

import com.tellario.zhuangbi.utils.LogUtil;
import com.google.gson.JsonObject;

public abstract  class  BaseRequestCallBack {

    protected abstract  void onResponseSucceed(ApiResponse<JsonObject> response);


    protected void onResponseError(ApiResponse<JsonObject> response) {
        if (response != null)
            LogUtil.e(response.toString());
        else LogUtil.e("response null");
    }

}
