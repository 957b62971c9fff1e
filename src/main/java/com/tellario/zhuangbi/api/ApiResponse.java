/*
 * Envelope for every API reply: err is "ok" on success, the error fields describe failures, and
 * res holds the typed payload.
 */
package com.tellario.zhuangbi.api;

import com.tellario.zhuangbi.model.Ext;

import java.io.Serializable;

public class ApiResponse<T> implements Serializable{

    public static final String ERR_OK = "ok";

    private boolean _mFromCache; // 是否来自缓存

    private String err;  // 请求成功为 ok
    private String errMsg; // 文字描述错误信息, err为ok时为空
    private String errType; // 用来分类不同的错误信息
    private String errUserMsg; // 给用户看的错误信息

    public T res; // 请求返回的结果, 允许为空, 多态 可能有不同的结构

    Ext ext;

    public boolean isResList() {
        return res instanceof ResList;
    }

    public boolean needLogin() {
        return "err.auth.loginNeed".equalsIgnoreCase(getErr())
                || "err.auth.needLogin".equalsIgnoreCase(getErr());
    }

    /**
     * The comparison ignores case, and a null or missing err counts as failure, so a body without
     * err never reads as success.
     */
    public boolean fail() {
        return !ERR_OK.equalsIgnoreCase(err);
    }

    public boolean success() {
        return !fail();
    }

    /**
     * Error getters return "" on success even if the server filled the field, so needLogin is
     * false for any successful reply.
     */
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

    public Ext getExt() {
        return ext;
    }

    public boolean isFromCache() {
        return _mFromCache;
    }

    /**
     * Set to true by BaseApi when the response was answered from the disk cache instead of the
     * network.
     */
    public void setFromCache(boolean fromCache){
        this._mFromCache = fromCache;
    }

}
