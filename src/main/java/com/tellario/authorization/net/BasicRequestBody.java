/*
 * Builds a multipart/form-data request body in memory: each addPair appends one part to a byte
 * buffer, with parts separated by a random boundary that also appears in getContentType. The first
 * addPair writes the opening delimiter, and each part then ends with the next delimiter. Only a
 * file part added with end true writes the closing delimiter, so that part must come last.
 * getContent or writeTo then hands the finished bytes to the sender, and the addPair methods log
 * write errors instead of throwing them.
 */
package com.tellario.authorization.net;

import android.text.TextUtils;

import com.tellario.authorization.net.base.RequestBody;
import com.tellario.authorization.utils.CALog;
import com.tellario.authorization.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

class BasicRequestBody implements RequestBody {

    private static final String LOG_TAG = "BasicRequestBody:";

    private final String NEW_LINE_STR = "\r\n";
    private final String CONTENT_TYPE = "Content-Type: ";
    private final String CONTENT_DISPOSITION = "Content-Disposition: ";
    private final String TYPE_TEXT_CHARSET = "text/plain; charset=UTF-8";
    private final String TYPE_OCTET_STREAM = "application/octet-stream";
    private final byte[] BINARY_ENCODING = ("Content-Transfer-Encoding: binary" + NEW_LINE_STR + NEW_LINE_STR).getBytes();
    private final byte[] BIT_ENCODING = ("Content-Transfer-Encoding: 8bit" + NEW_LINE_STR + NEW_LINE_STR).getBytes();
    private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private ByteArrayOutputStream mBos = new ByteArrayOutputStream();

    private String mBoundary;
    /**
     * Guard flags so the opening and closing delimiter lines are each written at most once.
     */
    private boolean isSetFirst;
    private boolean isSetLast;


    BasicRequestBody() {
        this.mBoundary = generateBoundary();
    }


    /**
     * Draws 30 characters uniformly from MULTIPART_CHARS with a fresh Random, so each body gets
     * its own boundary.
     */
    private String generateBoundary() {
        final StringBuilder buf = new StringBuilder();
        final Random rand = new Random();
        for(int i = 0; i < 30; i++) {
            buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
        }
        return buf.toString();
    }

    private void writeFirstBoundaryIfNeeds() {
        if(!isSetFirst) {
            try {
                mBos.write(("--" + mBoundary + NEW_LINE_STR).getBytes());
                isSetFirst = true;
            } catch (IOException e) {
                CALog.e(LOG_TAG, "The writeFirstBoundaryIfNeeds error.", e);
            }
        }
    }

    private void writeLastBoundaryIfNeeds() {
        if(!isSetLast) {
            try {
                // The leading CRLF ends the last part's data, so the closing line reads
                // "--boundary--".
                mBos.write((NEW_LINE_STR + "--" + mBoundary + "--" + NEW_LINE_STR).getBytes());
                isSetLast = true;
            } catch (IOException e) {
                CALog.e(LOG_TAG, "The writeLastBoundaryIfNeeds error.", e);
            }
        }
    }



    @Override
    public long getContentLength() {
        // Counts the bytes written so far by copying the buffer, so it matches the body only after
        // the closing delimiter is written.
        return mBos.toByteArray().length;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getContent() {
        final byte[] bytes = mBos.toByteArray();
        IoUtils.close(mBos);
        return bytes;
    }

    @Override
    public void addPair(String key, String value) {
        writeFirstBoundaryIfNeeds();
        try {
            // Text part: disposition header, blank line, the value bytes in the platform default
            // charset, then the delimiter that opens the next part.
            mBos.write((CONTENT_DISPOSITION + "form-data; name=\"" + key + "\"" + NEW_LINE_STR + NEW_LINE_STR).getBytes());
            mBos.write(value.getBytes());
            mBos.write((NEW_LINE_STR + "--" + mBoundary + NEW_LINE_STR).getBytes());
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The addPair error.", e);
        }
    }

    @Override
    public void addPair(String key, FilePair pair, String contentType, boolean end) {
        writeFirstBoundaryIfNeeds();
        try {
            // A null or empty contentType falls back to application/octet-stream.
            final boolean noEmptyType = !TextUtils.isEmpty(contentType);
            final String type = CONTENT_TYPE + (noEmptyType ? contentType : TYPE_OCTET_STREAM) + NEW_LINE_STR;
            mBos.write((CONTENT_DISPOSITION + "form-data; name=\"" + key + "\"; filename=\"" + pair.getFileName() + "\"" + NEW_LINE_STR).getBytes());
            mBos.write(type.getBytes());
            mBos.write(BINARY_ENCODING);
            // File bytes are written raw, as declared by the binary transfer-encoding header
            // above.
            mBos.write(pair.toBinaryData());

            // Not last: write the delimiter for the next part; last: write the closing delimiter
            // instead.
            if(!end) {
                mBos.write((NEW_LINE_STR + "--" + mBoundary + NEW_LINE_STR).getBytes());
            } else {
                writeLastBoundaryIfNeeds();
            }
            mBos.flush();
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The addPair error.", e);
        }
    }

    @Override
    public void addPair(String key, FilePair pair, boolean end) {
        // Always labels the part application/octet-stream.
        addPair(key, pair, TYPE_OCTET_STREAM, end);
    }

    @Override
    public void addPair(String key, File file, String contentType, boolean end) {
        addPair(key, new FilePair(file), contentType, end);
    }

    @Override
    public void addPair(String key, File file, boolean end) {
        addPair(key, new FilePair(file), end);
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        // Writes the whole buffered body in one call and leaves outputStream open.
        outputStream.write(mBos.toByteArray());
        IoUtils.close(mBos);
    }

    @Override
    public void close() throws IOException {
        mBos.close();
    }

}
