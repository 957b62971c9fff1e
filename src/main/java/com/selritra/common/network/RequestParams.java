/*
 * Collects headers, plain parameters and files for one request in three separate maps, through
 * chainable setters that each return this. Non-file values are stored as their String.valueOf
 * text. The package-private getters hand the live maps to request classes in this package.
 */
package com.selritra.common.network;

import android.support.annotation.NonNull;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 参数
 */
public class RequestParams {

    private Map<String, String> mHeaders;
    private Map<String, String> mParams;
    private Map<String, FilePair> mFiles;

    public RequestParams() {
        mHeaders = new HashMap<>();
        mParams  = new HashMap<>();
        mFiles = new HashMap<>();
    }

    public static RequestParams create() {
        return new RequestParams();
    }

    public RequestParams header(@NonNull String key, @NonNull Object value) {
        mHeaders.put(key, String.valueOf(value));
        return this;
    }

    public RequestParams headers(@NonNull Map<? extends String, ? extends String> headers) {
        mHeaders.putAll(headers);
        return this;
    }

    /**
     * A File value goes to the files map instead; anything else is stringified, e.g. add("page",
     * 2) stores "2". A repeated key overwrites the earlier value.
     */
    public RequestParams add(@NonNull String key, @NonNull Object value) {
        if(value instanceof File) {
            put(key, (File) value);
        } else {
            mParams.put(key, String.valueOf(value));
        }
        return this;
    }

    public RequestParams add(@NonNull Map<? extends String, ? extends String> params) {
        mParams.putAll(params);
        return this;
    }

    public RequestParams put(@NonNull String key, @NonNull File file) {
        mFiles.put(key, new FilePair(file));
        return this;
    }

    /**
     * Each entry goes through put, so every file is wrapped in its own FilePair.
     */
    public RequestParams put(@NonNull Map<? extends String, ? extends File> files) {
        for(Map.Entry<? extends String, ? extends File> file : files.entrySet()) {
            put(file.getKey(), file.getValue());
        }
        return this;
    }

    public boolean hasHeaders() {
        return !mHeaders.isEmpty();
    }

    public boolean hasParams() {
        return !mParams.isEmpty();
    }

    public boolean hasFiles() {
        return !mFiles.isEmpty();
    }

    Map<String, String> getHeaders() {
        return mHeaders;
    }

    Map<String, String> getParams() {
        return mParams;
    }

    Map<String, FilePair> getFiles() {
        return mFiles;
    }
}
