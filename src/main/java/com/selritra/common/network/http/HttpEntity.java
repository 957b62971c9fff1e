/*
 * Response body as a stream with its length, which OkHttpStack fills from OkHttp's response body.
 */
package com.selritra.common.network.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 响应内容
 */
public interface HttpEntity {

    /**
     * 内容长度，未知时为-1
     */
    long getContentLength();

    InputStream getContent() throws IOException, IllegalStateException;

    void writeTo(OutputStream outstream) throws IOException;

    /**
     * 内容是否来自一个流（空内容不算）
     */
    boolean isStreaming();
}
