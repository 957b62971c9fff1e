package com.tellario.authorization.net.base;

import com.tellario.authorization.net.FilePair;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The body of a POST request, built pair by pair. A file pair with end set closes the body.
 */
public interface RequestBody extends Closeable {

    long getContentLength();

    String getContentType();

    byte[] getContent();

    void addPair(String key, String value);

    void addPair(String key, FilePair pair, String contentType, boolean end);

    void addPair(String key, FilePair pair, boolean end);

    void addPair(String key, File file, String contentType, boolean end);

    void addPair(String key, File file, boolean end);

    void writeTo(OutputStream outputStream) throws IOException;
}
