/*
 * Base for response callbacks typed by response class. The network side calls
 * onPreResponseHandler, which records encoding, type and status, asks the subclass for the body
 * bytes through getResponseData and passes them to the delivery object bound to a Looper. The
 * byte-level onCompleted converts bytes through the attached request into TYPE and calls the typed
 * onCompleted. setRequest must be called before a response arrives, or no typed result is
 * delivered.
 */
package com.tellario.authorization.net;

import android.os.Looper;
import android.text.TextUtils;

import com.tellario.authorization.AuthorizeConfig;
import com.tellario.authorization.net.base.CRequest;
import com.tellario.authorization.net.base.CResponse;
import com.tellario.authorization.net.base.ResponseBody;

import java.io.IOException;

public abstract class CResponseHandler<TYPE extends CResponse> {

    private final static String LOG_TAG = "CResponseHandler:";
    private int mResponseCode;
    private String mContentType;
    private String mContentEncoding;
    private Looper mLooper;
    private ExecutorDelivery mDelivery;
    private CRequest<TYPE> mRequest;

    public CResponseHandler() {
        this(null);
    }

    public CResponseHandler(Looper looper) {
        // With no looper given, uses the constructing thread's Looper, which Looper.myLooper
        // returns as null on a thread without one.
        this.mLooper = looper == null ? Looper.myLooper() : looper;
        this.mDelivery = new ExecutorDelivery(this.mLooper);
    }

    public CRequest<?> getRequest() {
        return mRequest;
    }

    public void setRequest(CRequest<TYPE> request) {
        this.mRequest = request;
    }

    public void onStart() {
    }

    public void onLoading(long current, long total) {
    }

    public abstract void onError(int statusCode, Throwable error);

    public void onCompleted(Header[] headers, byte[] binaryData, boolean isCache) {
        if(this.mRequest != null) {
            // Conversion uses the response class and the encoding recorded in
            // onPreResponseHandler.
            TYPE response = mRequest.deliveryResponse(getResponseType(), binaryData, this.mContentEncoding);
            onCompleted(headers, response, isCache);
        }
    }

    public abstract void onCompleted(Header[] headers, TYPE response, boolean isCache);

    final void onPostStart() {
        this.mDelivery.postStart(this);
    }

    final void onPostError(int statusCode, Throwable error) {
        this.mDelivery.onPostError(this, statusCode, error);
    }

    final void onPostLoading(long current, long total) {
        this.mDelivery.onPostLoading(this, current, total);
    }

    final void onPostResponse(Header[] headers, byte[] binaryData, boolean isCache) {
        this.mDelivery.onPostCompleted(this, headers, binaryData, isCache);
    }

    final void onPreResponseHandler(Header[] headers, ResponseBody responseBody, boolean isCache) {
        try {
            // An empty or missing response encoding falls back to AuthorizeConfig.getEncoding().
            this.mContentEncoding = TextUtils.isEmpty(responseBody.getContentEncoding()) ? AuthorizeConfig.getEncoding() : responseBody.getContentEncoding();
            this.mContentType = responseBody.getContentType();
            this.mResponseCode = responseBody.getResponseCode();
            byte[] binaryData = getResponseData(responseBody);
            onPostResponse(headers, binaryData, isCache);
        } catch (IOException e) {
            // A read failure is posted as an error with the response's status code instead of a
            // result.
            onPostError(responseBody.getResponseCode(), e);
        }
    }

    protected abstract byte[] getResponseData(ResponseBody responseBody) throws IOException;

    public String getContentType() {
        return mContentType;
    }

    public String getContentEncoding() {
        return mContentEncoding;
    }

    /**
     * Zero until onPreResponseHandler has run, as are the null type and encoding.
     */
    public int getResponseCode() {
        return mResponseCode;
    }

    public abstract Class<TYPE> getResponseType();

}
