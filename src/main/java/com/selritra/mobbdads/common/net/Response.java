/*
 * Format-neutral reply to a network request: status code, success flag, and the body as bytes,
 * text or a stream; it is Closeable, so callers close it when done.
 */
package com.selritra.mobbdads.common.net;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网络请求响应，不涉及具体格式
 */
public interface Response extends Closeable {
    int statusCode();
    boolean success();
    byte[] asByteArray();
    String asString();
    String asString(String charset);
    InputStream content() throws IOException;
}
