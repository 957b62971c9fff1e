/*
 * Unchecked exception carrying WeChat's error code and message as public fields and in its
 * message, e.g. (-1, "fail") gives "The WeChat error.[errCode=-1,errMsg=fail]".
 */
package com.tellario.authorization.platform.wechat;

public class WeChatException extends RuntimeException {

    private static final String LOG_TAG = "WeChatException:";

    public int errCode;
    public String errMsg;

    public WeChatException(int errCode, String errMsg){
        super(String.format("The WeChat error.[errCode=%s,errMsg=%s]", errCode, errMsg));
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public WeChatException(int errCode, String errMsg, Throwable throwable){
        super(String.format("The WeChat error.[errCode=%s,errMsg=%s]", errCode, errMsg), throwable);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
