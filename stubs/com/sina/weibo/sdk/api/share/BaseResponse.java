/*
 * Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk), which is not served: the client's answer
 * (errCode 0 sent, 1 cancelled, 2 failed).
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
