/*
 * Error reply read from raw response bytes. parser decodes the bytes with the given charset and
 * reads err, errInfo and errUserMsg, using an empty string for any missing field.
 */
package com.selritra.drunbility.api;

import org.json.JSONObject;

/**
 * 如果接口存在失败的情况下使用
 */
public class Error {

    public String err;    //错误码
    public String errInfo;  //开发者查看的的错误消息
    public String errUserMsg; //显示给用户的错误信息

    public boolean isSuccess() {
        // Uses the same success rule as ApiResponse: err equals "ok", ignoring case.
        return ApiResponse.ERR_OK.equalsIgnoreCase(err);
    }

    @Override
    public String toString() {
        return "Error{" +
                "err='" + err + '\'' +
                ", errInfo='" + errInfo + '\'' +
                ", errUserMsg='" + errUserMsg + '\'' +
                '}';
    }

    public static Error parser(byte[] responseData, String charEncode) {
        Error error = null;
        try {
            String out = new String(responseData, charEncode);
            JSONObject json = new JSONObject(out);

            error = new Error();
            error.err = json.optString("err", "");
            error.errInfo = json.optString("errInfo", "");
            error.errUserMsg = json.optString("errUserMsg", "");
        } catch (Exception e) {
            e.printStackTrace();
            // Any decoding or JSON failure, such as a bad charset name or a body that is not a
            // JSON object, gives null rather than an Error.
            error = null;
        }
        return error;
    }
}
