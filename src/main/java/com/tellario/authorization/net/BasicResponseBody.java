/*
 * Holds an HTTP response's content type, encoding and status code alongside its body. The body is
 * buffered fully in memory through readFrom or write and is then read back as bytes, as a stream
 * or by writeTo.
 */
package com.tellario.authorization.net;

import com.tellario.authorization.net.base.ResponseBody;
import com.tellario.authorization.utils.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class BasicResponseBody implements ResponseBody {

    private final static String LOG_TAG = "BasicResponseBody:";
    private String mContentType;
    private String mContentEncoding;
    private int mResponseCode;
    private final ByteArrayOutputStream mBos = new ByteArrayOutputStream();

    BasicResponseBody(String contentType, String contentEncoding, int responseCode) {
        this.mContentType = contentType;
        this.mContentEncoding = contentEncoding;
        this.mResponseCode = responseCode;
    }


    @Override
    public String getContentType() {
        return mContentType;
    }

    @Override
    public long getContentLength() {
        // Length of the bytes buffered so far, found by copying the buffer.
        return mBos.toByteArray().length;
    }

    @Override
    public String getContentEncoding() {
        return mContentEncoding;
    }

    @Override
    public int getResponseCode() {
        return mResponseCode;
    }

    @Override
    public byte[] getContentBinaryData() {
        return mBos.toByteArray();
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call returns a fresh stream over a copy of the buffer, so several readers do not
        // share a position.
        return new ByteArrayInputStream(mBos.toByteArray());
    }

    void readFrom(InputStream inputStream) throws IOException {
        IoUtils.copy(inputStream, mBos);
    }

    /**
     * Appends buf[offset..offset+len); with offset 0 and len 1000, exactly 1000 bytes are added
     * whatever buf's size.
     */
    void write(byte[] buf, int offset, int len) throws IOException {
        mBos.write(buf, offset, len);
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        os.write(mBos.toByteArray());
        IoUtils.close(mBos);
    }

    @Override
    public void close() throws IOException {
        mBos.close();
    }

}
