/*
 * Runs response-handler callbacks on the thread of a chosen Looper. Each post method wraps its
 * arguments in a small Runnable and gives it to an Executor that only posts to a Handler, so the
 * callback runs later on that Handler's thread rather than on the caller's. The runnables share
 * one base that holds the handler, and each runs a single callback, doing nothing when the handler
 * is null. Posts without a delay run in the order they were made, so start, loading, completion
 * and error arrive in the order they were posted.
 */
package com.tellario.authorization.net;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Delivered to send the result of the request
 *
 */
final class ExecutorDelivery {
    private static final String LOG_TAG = "ExecutorDelivery:";
    private final Handler mHandler;
    private final Executor mExecutor;

    ExecutorDelivery(Looper looper) {
        // With a null looper the no-argument Handler binds to the Looper of the thread running
        // this constructor, so that thread must already have one.
        mHandler = looper == null ? new Handler() : new Handler(looper);
        // Any Runnable given to this executor is queued on mHandler's thread and never run inline.
        mExecutor = new Executor() {
            @Override
            public void execute(@NonNull Runnable runnable) {
                mHandler.post(runnable);
            }
        };
    }

    void postStart(CResponseHandler<?> handler) {
        mExecutor.execute(new StartRunnable(handler));
    }

    void onPostError(CResponseHandler<?> handler, int responseCode, Throwable error) {
        mExecutor.execute(new ErrorRunnable(handler, responseCode, error));
    }

    void onPostLoading(CResponseHandler<?> handler, long current, long total) {
        mExecutor.execute(new LoadingRunnable(handler, current, total));
    }

    /**
     * The flag is passed on unchanged and arrives as the third argument of onCompleted.
     */
    void onPostCompleted(CResponseHandler<?> handler, Header[] headers, byte[] data, boolean isFinal) {
        mExecutor.execute(new CompletedRunnable(handler, headers, data, isFinal));
    }

    /**
     * Inner, not static, so each runnable keeps a reference to its ExecutorDelivery until it has
     * run.
     */
    abstract class PostRunnable implements Runnable {
        protected final CResponseHandler<?> responseHandler;

        protected PostRunnable(CResponseHandler<?> responseHandler) {
            this.responseHandler = responseHandler;
        }
    }

    class StartRunnable extends PostRunnable {

        protected StartRunnable(CResponseHandler<?> responseHandler) {
            super(responseHandler);
        }

        @Override
        public void run() {
            if (responseHandler != null) {
                responseHandler.onStart();
            }
        }
    }

    class ErrorRunnable extends PostRunnable {
        final Throwable throwable;
        final int statusCode;

        protected ErrorRunnable(CResponseHandler<?> responseHandler, int statusCode, Throwable throwable) {
            super(responseHandler);
            this.statusCode = statusCode;
            this.throwable = throwable;
        }

        @Override
        public void run() {
            if (responseHandler != null) {
                responseHandler.onError(statusCode, throwable);
            }
        }
    }

    class LoadingRunnable extends PostRunnable {
        final long total;
        final long current;

        protected LoadingRunnable(CResponseHandler<?> responseHandler, long current, long total) {
            super(responseHandler);
            this.total = total;
            this.current = current;
        }

        @Override
        public void run() {
            if (responseHandler != null) {
                responseHandler.onLoading(current, total);
            }
        }
    }

    class CompletedRunnable extends PostRunnable {
        final byte[] data;
        final Header[] headers;
        final boolean isCache;

        protected CompletedRunnable(CResponseHandler<?> responseHandler, Header[] headers, byte[] data, boolean isCache) {
            super(responseHandler);
            this.data = data;
            this.headers = headers;
            this.isCache = isCache;
        }

        @Override
        public void run() {
            if (responseHandler != null) {
                responseHandler.onCompleted(headers, data, isCache);
            }
        }
    }
}
