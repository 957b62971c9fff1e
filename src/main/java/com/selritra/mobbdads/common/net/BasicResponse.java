/*
 * Holds an HTTP status code and the complete body bytes, offering them raw, as text or as a fresh
 * stream.
 */
package com.selritra.mobbdads.common.net;

import com.selritra.mobbdads.common.utils.BDLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

public class BasicResponse implements Response {

    private final int mStatusCode;
    private byte[] mContent;

    public BasicResponse(int code, byte[] content) {
        mStatusCode = code;
        mContent = content;
    }

    @Override
    public void close() throws IOException {
        // Drops the body; afterwards asByteArray returns null.
        mContent = null;
    }

    @Override
    public int statusCode() {
        return mStatusCode;
    }

    @Override
    public String asString() {
        return asString("UTF-8");
    }

    @Override
    public String asString(String encoding) {
        String str;
        try {
            // An unknown charset name is logged and yields null rather than an exception.
            str = new String(asByteArray(), encoding);
        } catch (UnsupportedEncodingException e) {
            BDLog.w("Response asString error." + e.getMessage());
            str = null;
        }
        return str;
    }

    @Override
    public byte[] asByteArray() {
        return mContent;
    }

    @Override
    public InputStream content() throws IOException {
        // Each call wraps the same array in a new stream, so the body can be read more than once.
        return new ByteArrayInputStream(asByteArray());
    }

    @Override
    public boolean success() {
        // Only status 200 counts as success; 204 or a redirect, for example, report false.
        return mStatusCode == HttpURLConnection.HTTP_OK;
    }
}
