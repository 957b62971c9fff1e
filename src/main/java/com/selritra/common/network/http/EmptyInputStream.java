/*
 * Stream that is always at its end, shared as one stateless instance.
 */
package com.selritra.common.network.http;

import java.io.InputStream;

/**
 * 没有内容的输入流
 */
public final class EmptyInputStream extends InputStream {

    /**
     * The private constructor makes this the only instance.
     */
    public static final EmptyInputStream INSTANCE = new EmptyInputStream();

    private EmptyInputStream() {
    }

    @Override
    public int read() {
        return -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        // Returns -1 for every length, zero included.
        return -1;
    }

    @Override
    public int available() {
        return 0;
    }
}
