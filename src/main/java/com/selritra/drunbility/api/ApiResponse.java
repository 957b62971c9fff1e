/*
 * Envelope for API responses, made up of an err code where "ok" in any letter case means success,
 * the error texts, the payload res and extra data ext. The error getters return an empty string on
 * success, so callers only see error text for failed responses.
 */
package com.selritra.drunbility.api;

import java.io.Serializable;

/**
 * 网络返回数据的实体封装类
 */
public class ApiResponse<T> implements Serializable {

    // 错误信息
    public static final String ERR_OK = "ok";

    /**
     * Set only through setFromCache and read back by isFromCache.
     */
    private boolean _mFromCache;

    private String err;
    private String errType;
    private String errMsg;
    private String errUserMsg;

    public T res;
    Extra ext;

    public boolean isResList(){
        return res instanceof ResponseList;
    }

    public boolean needLogin(){
        // Both spellings of the login-required code are accepted. Because getErr() is empty on
        // success, a successful response never reports needing login.
        return "err.auth.loginNeed".equalsIgnoreCase(getErr()) || "err.auth.needLogin".equalsIgnoreCase(getErr());
    }

    public boolean fail() {
        // A null err counts as a failure, since equalsIgnoreCase returns false for null.
        return !ERR_OK.equalsIgnoreCase(err);
    }

    public boolean success() {
        return !fail();
    }

    public String getErrType() {
        return fail() ? errType : "";
    }

    public String getErr() {
        return fail() ? err : "";
    }

    public String getErrMsg() {
        return fail() ? errMsg : "";
    }


    public String getErrUserMsg() {
        return fail() ? errUserMsg : "";
    }

    public T getRes() {
        return res;
    }

    public Extra getExt() {
        return ext;
    }

    public boolean isFromCache() {
        return _mFromCache;
    }

    public void setFromCache(boolean fromCache){
        _mFromCache = fromCache;
    }

}
