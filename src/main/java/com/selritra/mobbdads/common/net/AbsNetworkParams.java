/*
 * Holds the settings every outgoing request shares: method, base URL, headers, query parameters,
 * timeout and priority, with chainable setters that return the same object. Subclasses supply the
 * body bytes and the content type. For GET, url() URL-encodes the parameters into the query
 * string. Otherwise url() returns the base URL, and each subclass decides whether the parameters
 * go into the body.
 */
package com.selritra.mobbdads.common.net;

import android.text.TextUtils;

import com.selritra.mobbdads.common.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

abstract class AbsNetworkParams {
    /**
     * Timeout in milliseconds; the setter converts from any TimeUnit, so timeout(2, MINUTES)
     * stores 120000.
     */
    private long mTimeout;
    private int mPriority;

    private final String mUrl;

    private final Map<String, String> mHeaders;
    private final Map<String, String> mParams;
    private final Request.Method mMethod;
    public AbsNetworkParams(Request.Method method, String url) {
        mHeaders = new HashMap<>();
        mParams = new HashMap<>();

        // Default of 15 seconds, stored as 15000 ms.
        mTimeout = TimeUnit.SECONDS.toMillis(15);
        // A negative priority means none was set; NetworkClientImpl then uses the next value of
        // its submission counter instead.
        mPriority = -1;
        mUrl = url;
        mMethod = method;
    }

    public Request.Method method() {
        return mMethod;
    }

    public String url() {
        return method() == Request.Method.GET
                ? urlForQueue() : mUrl;
    }

    public long timeout() {
        return mTimeout;
    }

    public abstract byte[] getBody();

    public abstract String getContentType();

    public AbsNetworkParams header(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public AbsNetworkParams headers(Map<? extends String, ? extends String> headers) {
        mHeaders.putAll(headers);
        return this;
    }

    public AbsNetworkParams queue(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public AbsNetworkParams queues(Map<? extends String, ? extends String> params) {
        mParams.putAll(params);
        return this;
    }

    public AbsNetworkParams timeout(long n, TimeUnit timeUnit) {
        mTimeout = timeUnit.toMillis(n);
        return this;
    }

    public AbsNetworkParams priority(int priority) {
        mPriority = priority;
        return this;
    }

    public int priority() {
        return mPriority;
    }

    /**
     * Read-only views over the live maps, so headers or parameters added later show up in them.
     */
    public Map<String, String> headers() {
        return Collections.unmodifiableMap(mHeaders);
    }

    public Map<String, String> queues() {
        return Collections.unmodifiableMap(mParams);
    }

    public String urlForQueue() {
        // Example: base "/ad" with {id=7} encodes to "id=7&" and yields "/ad?id=7&". With no
        // parameters the encoding is empty and the base URL is returned unchanged.
        String paramsEncoding = encodeUrlParameters(mParams, "UTF-8");
        return !TextUtils.isEmpty(paramsEncoding)
                ? mUrl + "?" + paramsEncoding : mUrl;
    }

    protected byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        try {
            return encodeUrlParameters(params, paramsEncoding).getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    protected String encodeUrlParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            // Each key and value passes through StringUtils.makeSafe and URLEncoder, and every
            // pair is followed by '&'. Entries come out in HashMap order, not insertion order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(StringUtils.makeSafe(entry.getKey()), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(StringUtils.makeSafe(entry.getValue()), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
