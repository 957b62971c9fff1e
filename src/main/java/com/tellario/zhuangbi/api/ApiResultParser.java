/*
 * Converts response JSON into an ApiResponse of the requested type, then lets the payload finish
 * itself using the envelope's ext.
 */
package com.tellario.zhuangbi.api;

import com.tellario.zhuangbi.utils.GsonUtil;
import com.tellario.zhuangbi.utils.LogUtil;

import java.lang.reflect.Type;

public final class ApiResultParser {

    public static <T> ApiResponse<T> parse(String jsonString, Type typeOfT) {
        ApiResponse<T> apiRes = null;
        try {
            // 解析json
            apiRes = GsonUtil.fromJson(jsonString, typeOfT);

            if (apiRes == null || apiRes.getRes() == null)
                return apiRes;

            final T data = apiRes.getRes();
            if (apiRes.isResList()){
                ((ResList) data).iteratorAfterGsonParse(apiRes.getExt());
            }else if (data instanceof IGsonParser){
                ((IGsonParser) data).afterGsonParse(apiRes.getExt());
            }
        } catch (Throwable e){
            // Nothing is rethrown: a Gson failure returns null, while a failing post-parse hook
            // still returns the parsed envelope.
            LogUtil.e("parse json error:" + jsonString);
            LogUtil.e(e.getMessage(), e);
        }

        return apiRes;
    }
}
