package com.tellario.authorization.net.base;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import com.tellario.authorization.net.CResponseHandler;
import com.tellario.authorization.net.RequestParams;
import com.tellario.authorization.utils.CALog;
import com.tellario.authorization.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The request encapsulated by the Netapi.
 *
 * @see CResponse
 * @see RequestParams
 */
public abstract class CRequest<BEAN extends CResponse> {

    private static final String LOG_TAG = "CRequest:";

    public static final String GET = "GET";
    public static final String POST = "POST";

    /**
     * Retention is SOURCE, so this restricts callers only at lint time. At run time any string is
     * stored and passed to setRequestMethod.
     */
    @StringDef({GET, POST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HttpMethod {}

    private String mMethod;
    private String mCacheKey;
    private final RequestParams mParams;
    private boolean mNeedCache;
    private final CResponseHandler<BEAN> mResponseHandler;

    /**
     * Defaults to GET with caching enabled.
     */
    public CRequest(@NonNull RequestParams params,CResponseHandler<BEAN> responseHandler){
        this(GET,params,responseHandler,true);
    }

    public CRequest(@NonNull RequestParams params,CResponseHandler<BEAN> responseHandler,boolean isNeedCache){
        this(GET,params,responseHandler,isNeedCache);
    }

    public CRequest(@HttpMethod String method,@NonNull RequestParams params,CResponseHandler<BEAN> responseHandler){
        this(method,params,responseHandler,true);
    }

    public CRequest(@HttpMethod String method,@NonNull RequestParams params,CResponseHandler<BEAN> responseHandler,boolean isNeedCache){
        mParams=params;
        mMethod=method;
        mResponseHandler=responseHandler;
        mNeedCache=isNeedCache;
        // The handler gets a back-reference to this request. A null handler is accepted here, but
        // RequestTask.run() then does nothing beyond logging.
        if(mResponseHandler!=null)
            mResponseHandler.setRequest(this);
    }

    /**
     * Gets the defined request params.
     *
     * @return The requested parameters.
     */
    public RequestParams getParams() {
        return mParams;
    }

    /**
     * Gets the user defined requested result asynchronous callback method.
     *
     * @return the user defined asynchronous callback method.
     */
    public CResponseHandler<BEAN> getResponseHandler() {
        return mResponseHandler;
    }

    /**
     * Used to get whether this request needs to be cached.
     *
     * @return whether cache is required.
     */
    public boolean isNeedCache() {
        return mNeedCache;
    }

    /**
     * Used to modify the request need caching.
     *
     * @param isNeedCache whether cache required.
     */
    public void setNeedCache(boolean isNeedCache) {
        this.mNeedCache = isNeedCache;
    }

    /**
     * This method is used to deliver the incoming data to the user-defined data object,
     * which parses it itself.
     *
     * @param classType   the user-defined data object type
     * @param bytes       The result of the package acquisition
     * @param charsetName the charset used to parse the data
     * @return If the data is null, it means that the data cannot be transferred to the object.
     */
    public BEAN deliveryResponse(Class<BEAN> classType, byte[] bytes, String charsetName) {
        // classType needs an accessible no-arg constructor. Returns null when classType is null,
        // when instantiation fails, or when parser throws.
        CResponse cResponse = null;
        if (classType == null) {
            return (BEAN) cResponse;
        }
        try {
            cResponse = classType.newInstance();
            cResponse.parser(bytes, charsetName);
        } catch (Exception e) {
            CALog.e(LOG_TAG, "deliveryResponse class newInstance error.", e);
            cResponse = null;
        }
        return (BEAN) cResponse;
    }

    public String getCacheKey() {
        // Computed once and then reused, so params changed after the first call do not change the
        // key. Non-GET requests hash only the bare URL, so two POSTs to the same URL with
        // different bodies share one cache entry.
        if (mCacheKey == null) {
            if(GET.equals(mMethod)){
                mCacheKey = StringUtils.md5(mParams.toGetUrl());
            }else {
                mCacheKey = StringUtils.md5(mParams.getUrl());
            }
        }
        return mCacheKey;
    }

    /**
     * Returns the same value as getMethod().
     */
    public String getmMethod() {
        return mMethod;
    }

    public String getMethod() {
        return mMethod;
    }
}
