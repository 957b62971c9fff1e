/*
 * Collects a URL, headers, plain parameters and file parameters, and renders them either as a GET
 * URL with an encoded query string or as a POST body. Plain and file parameters sit in keyed maps,
 * so adding the same name again replaces the value, while headers sit in a list that keeps
 * duplicates. Values are stored through String.valueOf, so a null value becomes the text "null".
 */
package com.tellario.authorization.net;

import com.tellario.authorization.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private List<Header> mHeaders;
    private Map<String, String> mParams;
    private Map<String, FilePair> mFileParams;
    private String mUrl;
    private String mContentType;

    public RequestParams(String url) {
        mHeaders = new ArrayList<Header>();
        mParams = new HashMap<String, String>();
        mFileParams = new HashMap<String, FilePair>();
        mContentType = "application/x-www-form-urlencoded; charset=UTF-8";
        mUrl = url;
    }

    public RequestParams addHeader(String name, Object value) {
        mHeaders.add(new Header(name, String.valueOf(value)));
        return this;
    }

    public RequestParams add(String name, Object value) {
        mParams.put(name, String.valueOf(value));
        return this;
    }

    public RequestParams add(String name, FilePair value) {
        mFileParams.put(name, value);
        return this;
    }

    public RequestParams add(String name, File file) {
        return add(name, new FilePair(file));
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    /**
     * Replaces mContentType with the body's own type, so after this call getContentType reports
     * that type even if setContentType was used earlier.
     */
    public byte[] toPostBody() {
        BasicRequestBody body = new BasicRequestBody();
        mContentType = body.getContentType();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            body.addPair(param.getKey(), param.getValue());
        }

        // The third argument is true only for the last file entry in map order. With two files the
        // first gets false and the second true; with no files nothing is added.
        int count = 0;
        int fileCount = mFileParams.size();
        for (Map.Entry<String, FilePair> fileParam : mFileParams.entrySet()) {
            body.addPair(fileParam.getKey(), fileParam.getValue(), count == fileCount - 1);
            ++count;
        }
        return body.getContent();
    }

    public String toGetUrl() {
        // With no parameters the URL is returned unchanged, with no '?' added.
        if (mParams.isEmpty()) {
            return mUrl;
        }
        StringBuilder sb = new StringBuilder(mUrl);
        sb.append("?");
        // HashMap order decides the order of the pairs, not the order in which they were added.
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            sb.append(StringUtils.encode(param.getKey())).append("=")
                    .append(StringUtils.encode(param.getValue())).append("&");
        }

        // Drops the trailing '&': "/p" with a=1 builds "/p?a=1&" and becomes "/p?a=1".
        sb.deleteCharAt(sb.toString().length() - 1);
        return sb.toString();
    }

    public Map<String, FilePair> getFileParams() {
        return mFileParams;
    }

    public List<Header> getHeaders() {
        return mHeaders;
    }

    public String getUrl() {
        return mUrl;
    }
}
