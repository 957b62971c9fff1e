/*
 * Request body assembled pair by pair. BasicRequest adds text pairs before files and marks the
 * last file with end. Content type and bytes are then read from the same object.
 */
package com.selritra.common.network.entity;

import com.selritra.common.network.FilePair;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 请求体
 */
public interface RequestBody extends Closeable {

    long getContentLength();

    String getContentType();

    byte[] getContent();

    void addPair(String name, String value);

    /**
     * @param end 是否为最后一项
     */
    void addPair(String name, FilePair filePair, String contentType, boolean end);

    void addPair(String name, FilePair filePair, boolean end);

    void addPair(String name, File file, String contentType, boolean end);

    void addPair(String name, File file, boolean end);

    void writeTo(OutputStream outstream) throws IOException;
}
