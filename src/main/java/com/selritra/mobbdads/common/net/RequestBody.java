/*
 * A request body built by adding text and file parts; end marks the final part, and the result is
 * read as bytes or written to a stream.
 */
package com.selritra.mobbdads.common.net;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody extends Closeable {

    void addPair(String key, String value);
    void addPair(String key, Pair pair, String contentType, boolean end);
    void addPair(String key, Pair pair, boolean end);
    void addPair(String key, File file, String contentType, boolean end);
    void addPair(String key, File file, boolean end);

    void writeTo(OutputStream outputStream) throws IOException;

    long getContentLength();
    String getContentType();

    byte[] getContent();
}
