/*
 * Runs HTTP requests on a thread pool owned by the client. The asynchronous get and post methods
 * wrap the parameters and handler in an HttpRequest and queue it, paired with this client and a
 * DiskCache rooted at the cache directory, as a RequestTask. The request is returned at once as
 * the caller's handle. getSynchronize instead submits a FutureRequest to the same pool and blocks
 * the caller until it ends. Timeouts, cache directory and socket factory are fixed at construction
 * and read back through getters.
 */
package com.tellario.authorization.net;

import com.tellario.authorization.net.base.CRequest;
import com.tellario.authorization.net.base.CResponse;
import com.tellario.authorization.utils.CALog;
import com.tellario.authorization.utils.FileUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.SSLSocketFactory;

public final class HttpClient {
    private static final String LOG_TAG = "HttpClient:";

    /**
     * Integer.MAX_VALUE is not a real size; it marks that an unbounded cached pool should be used.
     */
    private static final int DEFAULT_THREAD_POOL_SIZE = Integer.MAX_VALUE;
    private static final int DEFAULT_TIMEOUT = 6000;
    private static final int DEFAULT_READ_TIMEOUT = 6000;
    private static final String DEFAULT_CACHE_CLASSIFICATION = "http";
    /**
     * One Builder shared by every HttpClient made with the no-argument constructor; its cache
     * directory is resolved once, when the class loads. That path skips build(), so no default
     * socket factory is filled in and the getter returns null.
     */
    private static final Builder DEFAULT = new Builder();

    private ExecutorService mExecutorService;
    private String mCacheDir;
    private int mTimeout;
    private int mReadTimeout;
    private SSLSocketFactory mSSLSocketFactory;
    private DiskCache mDiskCache;

    public HttpClient() {
        this(DEFAULT);
    }

    public HttpClient(Builder builder) {
        // For example, size 4 gives a fixed pool of four threads in which extra tasks wait in a
        // queue, while the default MAX_VALUE gives a cached pool that adds threads as needed and
        // reuses idle ones.
        mExecutorService = builder.mThreadPoolSize == Integer.MAX_VALUE
                ? Executors.newCachedThreadPool(new CThreadFactory())
                : Executors.newFixedThreadPool(builder.mThreadPoolSize, new CThreadFactory());
        mTimeout = builder.mTimeout;
        mReadTimeout = builder.mReadTimeout;
        mCacheDir = builder.mCacheDir;
        mDiskCache = new DiskCache(builder.mCacheDir);
        mSSLSocketFactory = builder.mSSLSocketFactory;
    }

    /**
     * Blocks the calling thread until the pooled request ends; any error, including an interrupt
     * while waiting, is logged and turns into null.
     */
    public byte[] getSynchronize(RequestParams requestParams) {
        try {
            Future<byte[]> future = mExecutorService.submit(new FutureRequest(requestParams));
            return future.get();
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The execute getSynchronize error.", e);
        }
        return null;
    }

    public <T extends CResponse> CRequest<T> get(RequestParams requestParams, HttpResponseHandler<T> responseHandler) {
        // The two-argument get and post forms always ask for caching.
        return get(requestParams, responseHandler, true);
    }

    public <T extends CResponse> CRequest<T> get(RequestParams requestParams, HttpResponseHandler<T> responseHandler, boolean isNeedCache) {
        return execute("GET", requestParams, responseHandler, isNeedCache);
    }

    public <T extends CResponse> CRequest<T> post(RequestParams requestParams, HttpResponseHandler<T> responseHandler) {
        return post(requestParams, responseHandler, true);
    }

    public <T extends CResponse> CRequest<T> post(RequestParams requestParams, HttpResponseHandler<T> responseHandler, boolean isNeedCache) {
        return execute("POST", requestParams, responseHandler, isNeedCache);
    }

    private <T extends CResponse> CRequest<T> execute(String method, RequestParams requestParams, HttpResponseHandler<T> responseHandler, boolean isNeedCache) {
        CRequest<T> request = new HttpRequest<T>(method, requestParams, responseHandler, isNeedCache);
        RequestTask task = new RequestTask(this, mDiskCache, request);
        // The task runs later on a pool thread, so the returned request exists before any callback
        // fires.
        mExecutorService.execute(task);
        return request;
    }

    public String getCacheDir() {
        return mCacheDir;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return mSSLSocketFactory;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int mThreadPoolSize = DEFAULT_THREAD_POOL_SIZE;
        private int mTimeout = DEFAULT_TIMEOUT;
        private int mReadTimeout = DEFAULT_READ_TIMEOUT;
        private SSLSocketFactory mSSLSocketFactory;
        private String mCacheDir;

        /**
         * Private, so newBuilder() and the shared default are the only ways to get a Builder.
         */
        private Builder() {
            mCacheDir = FileUtils.getCacheDir(DEFAULT_CACHE_CLASSIFICATION);
        }

        public Builder setThreadPoolSize(int threadPoolSize) {
            mThreadPoolSize = threadPoolSize;
            return this;
        }

        public Builder setTimeout(int timeout) {
            mTimeout = timeout;
            return this;
        }

        public Builder setSSLSocketFactory(SSLSocketFactory socketFactory) {
            mSSLSocketFactory = socketFactory;
            return this;
        }

        public Builder setReadTimeout(int timeout) {
            mReadTimeout = timeout;
            return this;
        }

        public Builder setCacheDir(String cacheDir) {
            mCacheDir = cacheDir;
            return this;
        }

        public HttpClient build() {
            // A TLS factory is created only when none was set, so one supplied by the caller is
            // kept.
            if (mSSLSocketFactory == null) {
                HttpsSocketFactory factory = new HttpsSocketFactory("TLS");
                mSSLSocketFactory = factory.getSocketFactory();
            }
            return new HttpClient(this);
        }
    }
}
