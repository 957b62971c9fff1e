/*
 * Wraps a Tencent SDK error as an unchecked exception, copying its code, message and detail into
 * public fields and into a message like
 * TencentException.[errorCode=...,errorMessage=...,errorDetail=...]; the second constructor takes
 * the three values directly.
 */
package com.tellario.authorization.platform.tencent;

import com.tencent.tauth.UiError;

public class TencentException extends RuntimeException {
    private static final String LOG_TAG = TencentException.class.getSimpleName() + ":";
    public  String errorMessage;
    public  String errorDetail;
    public  int errorCode;
    TencentException(UiError t) {
        // A null UiError gives a generic message and leaves errorCode at 0 and both strings null.
        super(null == t ? "The Tencent platform error." : String.format("TencentException."+"[errorCode=%s,errorMessage=%s,errorDetail=%s]", t.errorCode, t.errorMessage, t.errorDetail));
        if (null != t) {
            this.errorCode = t.errorCode;
            this.errorMessage = t.errorMessage;
            this.errorDetail = t.errorDetail;
        }
    }
    TencentException(int errorCode,String errorMessage,String errorDetail) {
        super(String.format("TencentException."+"[errorCode=%s,errorMessage=%s,errorDetail=%s]", errorCode, errorMessage, errorDetail));
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
