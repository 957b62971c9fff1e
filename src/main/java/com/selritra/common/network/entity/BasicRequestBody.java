/*
 * Builds a multipart/form-data request body in memory: each addPair call appends one part to a
 * byte buffer, and the body is read back whole through getContent or writeTo. All parts share one
 * random boundary chosen at construction, and getContentType reports that same boundary so the
 * header matches the bytes. The opening delimiter is written once, before the first part. Each
 * part then ends with either a separator for the next part or, for a file part flagged as end, the
 * closing delimiter.
 */
package com.selritra.common.network.entity;

import android.text.TextUtils;
import android.util.Log;

import com.selritra.common.network.FilePair;
import com.selritra.common.network.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

public class BasicRequestBody implements RequestBody {

    private static final String LOG_TAG = "BasicRequestBody:";

    private final String NEW_LINE_STR = "\r\n";
    private final String CONTENT_TYPE = "Content-Type: ";
    private final String CONTENT_DISPOSITION = "Content-Disposition: ";
    private final String TYPE_TEXT_CHARSET = "text/plain; charset=UTF-8";
    private final String TYPE_OCTET_STREAM = "application/octet-stream";

    private final byte[] BINARY_ENCODING = "Content-Transfer-Encoding: binary\r\n\r\n".getBytes();
    private final byte[] BIT_ENCODING = "Content-Transfer-Encoding: 8bit\r\n\r\n".getBytes();

    private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            .toCharArray();

    private ByteArrayOutputStream mBos;
    private String mBoundary;
    /**
     * Set once the opening '--boundary' line is written; every later part relies on the separator
     * left by the previous part instead.
     */
    private boolean isSetFirst;
    private boolean isSetLast;

    public BasicRequestBody() {
        mBos = new ByteArrayOutputStream();
        mBoundary = generateBoundary();
    }

    /**
     * Draws 30 characters from the 64-character MULTIPART_CHARS alphabet with java.util.Random, so
     * the boundary is unlikely to appear inside part data.
     */
    private String generateBoundary() {
        final StringBuilder buf = new StringBuilder();
        final Random rand = new Random();
        for (int i = 0; i < 30; i++) {
            buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
        }
        return buf.toString();
    }

    private void writeFirstBoundaryIfNeeds() {
        if (!isSetFirst) {
            try {
                mBos.write(("--" + mBoundary + "\r\n").getBytes());
                isSetFirst = true;
            } catch (IOException e) {
                Log.e(LOG_TAG, "The writeFirstBoundaryIfNeeds error.", e);
            }
        }
    }

    /**
     * Writes CRLF, '--', the boundary and a trailing '--' to close the body; the flag keeps this
     * from being written twice.
     */
    private void writeLastBoundaryIfNeeds() {
        if (!isSetLast) {
            try {
                mBos.write(("\r\n--" + mBoundary + "--\r\n").getBytes());

                isSetLast = true;
            } catch (IOException e) {
                Log.e(LOG_TAG, "The writeLastBoundaryIfNeeds error.", e);
            }
        }
    }

    @Override
    public long getContentLength() {
        // Copies the whole buffer to measure it, so the length covers every part added so far.
        return mBos.toByteArray().length;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getContent() {
        // Takes the copy before closing the stream, so the returned bytes stay valid.
        byte[] bytes = mBos.toByteArray();
        IOUtils.close(mBos);
        return bytes;
    }

    @Override
    public void addPair(String name, String value) {
        writeFirstBoundaryIfNeeds();
        try {
            // A text part has only a Content-Disposition header and a blank line before its value.
            // Any exception, such as one from a null value, is logged and swallowed, and bytes
            // already written stay in the buffer.
            mBos.write((CONTENT_DISPOSITION + "form-data; name=\"" + name + "\"\r\n\r\n").getBytes());
            mBos.write(value.getBytes());
            // Separator that opens the next part: name 'a' with value '1' and boundary B yields
            // '...name="a"\r\n\r\n1\r\n--B\r\n'.
            mBos.write(("\r\n--" + mBoundary + "\r\n").getBytes());
        } catch (Exception e) {
            Log.e(LOG_TAG, "The addPair error.", e);
        }
    }

    @Override
    public void addPair(String name, FilePair filePair, String contentType, boolean end) {
        writeFirstBoundaryIfNeeds();
        try {
            // An empty or null contentType falls back to application/octet-stream.
            if (TextUtils.isEmpty(contentType)) {
                contentType = TYPE_OCTET_STREAM;
            }

            String type = CONTENT_TYPE + contentType + NEW_LINE_STR;

            mBos.write((CONTENT_DISPOSITION + "form-data; name=\"" + name + "\"; filename=\"" + filePair.getFileName() + "\"" + NEW_LINE_STR).getBytes());
            mBos.write(type.getBytes());
            mBos.write(BINARY_ENCODING);
            mBos.write(filePair.toBinaryData());
            // Only a file part with end set writes the closing '\r\n--B--\r\n'; otherwise the
            // separator for the next part is written, as in the text overload.
            if (!end) {
                mBos.write(("\r\n--" + mBoundary + "\r\n").getBytes());
            } else {
                writeLastBoundaryIfNeeds();
            }
            mBos.flush();
        } catch (Exception e) {
            Log.e(LOG_TAG, "The addPair error.", e);
        }
    }

    @Override
    public void addPair(String name, FilePair filePair, boolean end) {
        addPair(name, filePair, TYPE_OCTET_STREAM, end);
    }

    @Override
    public void addPair(String name, File file, String contentType, boolean end) {
        addPair(name, new FilePair(file), contentType, end);
    }

    @Override
    public void addPair(String name, File file, boolean end) {
        addPair(name, new FilePair(file), end);
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        outstream.write(mBos.toByteArray());
        IOUtils.close(mBos);
    }

    @Override
    public void close() throws IOException {
        mBos.close();
    }
}
