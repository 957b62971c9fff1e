package com.tellario.authorization.net.base;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The body of a response as the request task received it.
 */
public interface ResponseBody extends Closeable {

    String getContentType();

    long getContentLength();

    String getContentEncoding();

    int getResponseCode();

    byte[] getContentBinaryData();

    InputStream getContent() throws IOException;

    void writeTo(OutputStream outputStream) throws IOException;
}
