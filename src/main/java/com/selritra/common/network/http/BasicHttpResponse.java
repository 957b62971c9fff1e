/*
 * Mutable response holder for a status code, an entity and an ordered header list that allows
 * duplicate names. Lookups and removal by name compare names ignoring case.
 */
package com.selritra.common.network.http;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BasicHttpResponse implements HttpResponse {
    private static final String TAG = "BasicHttpResponse";

    private List<Header> mHeaders = new ArrayList<Header>();
    private HttpEntity mHttpEntity;
    private int mResponseCode;

    @Override
    public HttpEntity getEntity() {
        return mHttpEntity;
    }

    @Override
    public void setEntity(HttpEntity httpEntity) {
        this.mHttpEntity = httpEntity;
    }

    @Override
    public int getResponseCode() {
        return mResponseCode;
    }

    @Override
    public void setResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }

    @Override
    public void addHeader(Header header) {
        mHeaders.add(header);
    }

    @Override
    public void addHeader(String name, String value) {
        addHeader(new BasicHeader(name, value));
    }

    @Override
    public boolean containsHeader(String name) {
        // A null or empty name yields false without scanning.
        if (!TextUtils.isEmpty(name)) {
            for (Header header : mHeaders) {
                if (name.equalsIgnoreCase(header.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void removeHeader(Header header) {
        mHeaders.remove(header);
    }

    @Override
    public void removeHeader(String name) {
        // Removes only the first header whose name matches ignoring case: with two 'Set-Cookie'
        // headers, one call leaves the second. containsHeader runs first, so the list is scanned
        // twice.
        if (containsHeader(name)) {
            Header header = null;
            for (Header h : mHeaders) {
                if (name.equalsIgnoreCase(h.getName())) {
                    header = h;
                    break;
                }
            }

            if (header != null) {
                removeHeader(header);
            }
        }
    }

    @Override
    public Header[] getHeaders() {
        // Returns a new array on each call, so changing it does not alter the stored list.
        return mHeaders.toArray(new Header[mHeaders.size()]);
    }
}
