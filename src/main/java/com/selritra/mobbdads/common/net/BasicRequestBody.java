/*
 * Builds a multipart/form-data body in memory, writing each part into a byte buffer as it is
 * added. The first part opens with the boundary line once. Every later part relies on the
 * delimiter the previous part wrote after itself, and a file part marked end writes the closing
 * delimiter. The finished bytes are read with getContent or writeTo, and getContentType supplies
 * the header that carries the same random boundary.
 */
package com.selritra.mobbdads.common.net;

import android.text.TextUtils;

import com.selritra.mobbdads.common.utils.BDLog;
import com.selritra.mobbdads.common.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

public class BasicRequestBody implements RequestBody {
    private final String NEW_LINE_STR = "\r\n";
    private final String CONTENT_TYPE = "Content-Type: ";
    private final String CONTENT_DISPOSITION = "Content-Disposition: ";
    private final String TYPE_TEXT_CHARSET = "text/plain; charset=UTF-8";
    private final String TYPE_OCTET_STREAM = "application/octet-stream";
    private final byte[] BINARY_ENCODING = "Content-Transfer-Encoding: binary\r\n\r\n".getBytes();
    private final byte[] BIT_ENCODING = "Content-Transfer-Encoding: 8bit\r\n\r\n".getBytes();
    private ByteArrayOutputStream mBos;
    private String mBoundary;

    /**
     * Boundary alphabet of 64 characters; generateBoundary draws 30 of them at random, so each
     * body gets its own separator.
     */
    private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    /**
     * Guards that keep the opening and closing delimiters to at most one write each per body.
     */
    private boolean isSetFirst;
    private boolean isSetLast;

    public BasicRequestBody() {
        mBos = new ByteArrayOutputStream();
        mBoundary = generateBoundary();
    }

    private String generateBoundary() {
        StringBuilder buf = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < 30; i++) {
            buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
        }
        return buf.toString();
    }

    private void writeFirstBoundaryIfNeeds() {
        if (!isSetFirst) {
            try {
                mBos.write(("--" + mBoundary + NEW_LINE_STR).getBytes());
                isSetFirst = true;
            } catch (IOException e) {
                BDLog.e("The writeFirstBoundaryIfNeeds error." , e);
            }
        }
    }

    private void writeLastBoundaryIfNeeds() {
        if (!isSetLast) {
            try {
                // The closing delimiter adds "--" after the boundary; the leading CRLF ends the
                // data of the last part.
                mBos.write((NEW_LINE_STR + "--" + mBoundary + "--" + NEW_LINE_STR).getBytes());
                isSetLast = true;
            } catch (IOException e) {
                BDLog.e("The writeLastBoundaryIfNeeds error." , e);
            }
        }
    }

    @Override
    public long getContentLength() {
        return mBos.toByteArray().length;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getContent() {
        byte[] content = mBos.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so getContent and writeTo still return
        // the same bytes if called again.
        IOUtils.close(mBos);
        return content;
    }

    @Override
    public void addPair(String key, String value) {
        writeFirstBoundaryIfNeeds();

        try {
            // A text part is the disposition line, a blank line, the raw value, then CRLF and the
            // next delimiter, which doubles as the opening of the following part. Write errors are
            // logged and not thrown, leaving whatever bytes were already buffered.
            mBos.write((CONTENT_DISPOSITION + "form-data; name=\"" + key + "\"" + NEW_LINE_STR + NEW_LINE_STR).getBytes());
            mBos.write(value.getBytes());
            mBos.write((NEW_LINE_STR + "--" + mBoundary + NEW_LINE_STR).getBytes());
        } catch (Exception e) {
            BDLog.e("The addPair error." , e);
        }
    }

    @Override
    public void addPair(String key, Pair pair, String contentType, boolean end) {
        writeFirstBoundaryIfNeeds();

        try {
            // A null or empty content type falls back to application/octet-stream.
            final String type = !TextUtils.isEmpty(contentType)
                    ? CONTENT_TYPE + contentType + NEW_LINE_STR
                    : CONTENT_TYPE + TYPE_OCTET_STREAM + NEW_LINE_STR;

            mBos.write((CONTENT_DISPOSITION + "form-data; name=\"" + key + "\"; filename=\"" + pair.name() + "\"" + NEW_LINE_STR).getBytes());
            mBos.write(type.getBytes());
            mBos.write(BINARY_ENCODING);
            byte[] bytes = pair.binaryData();
            mBos.write(bytes);
            // A part that is not last ends with a plain delimiter for the next part; the last one
            // ends with the closing delimiter.
            if (!end) {
                mBos.write((NEW_LINE_STR + "--" + mBoundary + NEW_LINE_STR).getBytes());
            } else {
                writeLastBoundaryIfNeeds();
            }

            mBos.flush();
        } catch (Exception e) {
            BDLog.e("The addPair error." , e);
        }
    }

    @Override
    public void addPair(String key, Pair pair, boolean end) {
        // Defaults the part type to application/octet-stream.
        addPair(key, pair, TYPE_OCTET_STREAM, end);
    }

    @Override
    public void addPair(String key, File file, String contentType, boolean end) {
        // Files are wrapped in FilePair, whose bytes are read when the part is written and whose
        // filename defaults to the file's name.
        addPair(key, new FilePair(file), contentType, end);
    }

    @Override
    public void addPair(String key, File file, boolean end) {
        addPair(key, new FilePair(file), end);
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(mBos.toByteArray());
        IOUtils.close(mBos);
    }

    @Override
    public void close() throws IOException {
        mBos.close();
    }
}
