/*
 * Holds an HTTP entity backed by a caller-supplied InputStream and a declared length; writeTo
 * copies that stream into an output stream.
 */
package com.selritra.common.network.http;

import com.selritra.common.network.utils.Verify;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BasicHttpEntity extends AbsHttpEntity {

    private InputStream content;
    /**
     * -1 means unknown until setContentLength is called.
     */
    private long length = -1L;

    public BasicHttpEntity() {
        super();
    }

    @Override
    public long getContentLength() {
        return this.length;
    }

    @Override
    public InputStream getContent() throws IOException, IllegalStateException {
        Verify.checkState(this.content != null, "Content has not been provided");
        return this.content;
    }

    public void setContentLength(long number) {
        this.length = number;
    }

    public void setContent(InputStream instream) {
        this.content = instream;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Copies in 4096-byte chunks until read returns -1. The output stream is closed in finally
        // even when copying fails, while the input stream is left open.
        Verify.checkNotNull(outstream, "OutputStream can not be NULL.");
        InputStream instream = getContent();
        try {
            byte[] tmp = new byte[4096];
            int l;
            while ((l = instream.read(tmp)) != -1) {
                outstream.write(tmp, 0, l);
            }
        } finally {
            outstream.close();
        }
    }

    @Override
    public boolean isStreaming() {
        // False when no content has been set or when it is the shared EmptyInputStream instance.
        return this.content != null && this.content != EmptyInputStream.INSTANCE;
    }
}
