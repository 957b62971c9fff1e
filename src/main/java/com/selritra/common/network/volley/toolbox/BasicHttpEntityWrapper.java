/*
 * An HTTP entity that wraps whatever stream is set as its content in a counting stream. Each read
 * or skip then reports the running byte total, together with getContentLength(), to the owning
 * Request's onNetworkProgress. The Request must be given at construction, because every progress
 * report dereferences it. setContent must run before getContent, which returns null until then,
 * and each setContent call starts a fresh count from zero.
 */
package com.selritra.common.network.volley.toolbox;

import android.support.annotation.NonNull;

import com.selritra.common.network.http.BasicHttpEntity;
import com.selritra.common.network.http.EmptyInputStream;
import com.selritra.common.network.volley.Request;

import java.io.IOException;
import java.io.InputStream;

/**
 * 实体封装，读取内容时回调网络传输进度
 */
class BasicHttpEntityWrapper extends BasicHttpEntity {
    private static final String TAG = "BasicHttpEntityWrapper";
    private BasicInputStream mContent;
    private Request mRequest;

    BasicHttpEntityWrapper(Request request) {
        super();
        this.mRequest = request;
    }

    @Override
    public InputStream getContent() throws IOException, IllegalStateException {
        return mContent;
    }

    @Override
    public void setContent(InputStream instream) {
        mContent = new BasicInputStream(instream);
    }

    @Override
    public boolean isStreaming() {
        // Content counts as streaming only once it has been set and only when its underlying
        // stream is not the shared EmptyInputStream instance.
        return mContent != null && mContent.host() != EmptyInputStream.INSTANCE;
    }

    /**
     * 当前网络传输进度
     *
     * @param progress 当前进度
     * @param flush    是否刷新
     */
    private void onNetworkProgress(long progress, boolean flush) {
        mRequest.onNetworkProgress(getContentLength(), progress, flush);
    }

    /**
     * 输入流封装
     */
    private class BasicInputStream extends InputStream {
        private InputStream mInputStream;
        /**
         * Holds the total bytes read or skipped through this wrapper and is reported on every
         * call.
         */
        private long mProgress;

        private BasicInputStream(InputStream inputStream) {
            this.mInputStream = inputStream;
        }

        @Override
        public int read() throws IOException {
            int value = mInputStream.read();
            // read() returns the byte itself, so count one byte per successful read
            if (value != -1) {
                mProgress++;
            }
            // A progress report is sent on every call, including at end of stream, where flush is
            // false.
            onNetworkProgress(mProgress, value != -1);
            return value;
        }

        @Override
        public int available() throws IOException {
            return mInputStream.available();
        }

        @Override
        public void close() throws IOException {
            mInputStream.close();
        }

        @Override
        public void mark(int readlimit) {
            mInputStream.mark(readlimit);
        }

        @Override
        public boolean markSupported() {
            return mInputStream.markSupported();
        }

        @Override
        public int read(@NonNull byte[] bytes) throws IOException {
            int length = mInputStream.read(bytes);
            // Only positive counts are added, so the -1 end-of-stream result never lowers the
            // total. For example, a 10,000-byte body read in full 4096-byte chunks reports 4096,
            // then 8192, then 10000.
            if (length > 0) {
                mProgress += length;
            }
            onNetworkProgress(mProgress, length != 0);
            return length;
        }

        @Override
        public int read(@NonNull byte[] bytes, int offset, int length) throws IOException {
            int readLength = mInputStream.read(bytes, offset, length);
            if (readLength > 0) {
                mProgress += readLength;
            }
            onNetworkProgress(mProgress, readLength != 0);
            return readLength;
        }

        @Override
        public synchronized void reset() throws IOException {
            mInputStream.reset();
        }

        @Override
        public long skip(long byteCount) throws IOException {
            long value = mInputStream.skip(byteCount);
            // Skipped bytes are added as if they had been read, so progress still reaches the
            // total when part of the body is skipped.
            mProgress += value;
            onNetworkProgress(mProgress, value != 0);
            return value;
        }

        public InputStream host() {
            return mInputStream;
        }
    }
}
