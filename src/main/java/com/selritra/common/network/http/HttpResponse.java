/*
 * Mutable response that a stack fills in: OkHttpStack sets the code, adds each header and attaches
 * the body entity.
 */
package com.selritra.common.network.http;

/**
 * HttpStack 返回的响应
 */
public interface HttpResponse {

    HttpEntity getEntity();

    void setEntity(HttpEntity httpEntity);

    int getResponseCode();

    void setResponseCode(int responseCode);

    void addHeader(Header header);

    void addHeader(String name, String value);

    boolean containsHeader(String name);

    void removeHeader(Header header);

    void removeHeader(String name);

    Header[] getHeaders();
}
