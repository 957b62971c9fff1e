/*
 * Builds an HTTP client that fills in defaults for anything the builder left unset: an OkHttp
 * client, a Selritra_Network cache folder, a disk-backed cache and a Gson converter. It then owns
 * a request queue and a cache queue. Asynchronous calls run through request and then execute: a
 * valid cached entry goes to the cache queue for delivery on the main thread. Otherwise the
 * request gets its cache time and cache, passes the interceptors in order, and joins the request
 * queue. call does the same cache check but performs the network request on the calling thread and
 * returns the parsed response.
 */
package com.selritra.common.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selritra.common.network.cache.Cache;
import com.selritra.common.network.cache.CacheEntry;
import com.selritra.common.network.cache.CacheKey;
import com.selritra.common.network.cache.DiskLruCache;
import com.selritra.common.network.callback.CallResultTypeCallback;
import com.selritra.common.network.callback.Callback;
import com.selritra.common.network.utils.FileUtils;
import com.selritra.common.network.utils.Verify;
import com.selritra.common.network.volley.ExecutorDelivery;
import com.selritra.common.network.volley.Network;
import com.selritra.common.network.volley.NetworkResponse;
import com.selritra.common.network.volley.OkHttpStack;
import com.selritra.common.network.volley.Request;
import com.selritra.common.network.volley.RequestQueue;
import com.selritra.common.network.volley.Response;
import com.selritra.common.network.volley.toolbox.HttpHeaderParser;
import com.selritra.common.network.volley.toolbox.HttpStack;
import com.selritra.common.network.volley.toolbox.HurlStack;
import com.selritra.common.network.volley.toolbox.Volley;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NetworkClient implements Cloneable {

    private static final String TAG = "NetworkClient";

    private Context mContext;
    private Cache mCache;
    private CacheQueue mCacheQueue;
    private Converter mConverter;
    private String mCacheDir;

    private HttpStack mHttpStack;
    private OkHttpClient mOkHttpClient;
    private RequestQueue mRequestQueue;

    /**
     * Interceptors run in insertion order on queued network requests and downloads; cache hits and
     * the synchronous call skip them.
     */
    private List<Interceptor> requestInterceptors = new ArrayList<>();

    public static NetworkBuilder newBuilder(Context context) {
        return new NetworkBuilder(context);
    }

    public NetworkClient(Context context) {
        this(new NetworkBuilder(context));
    }

    public NetworkClient(NetworkBuilder builder) {
        // Both the builder and its context are checked before any field is copied, since the
        // cache-directory default below reads the context.
        Verify.checkArgument(builder != null, "The NetworkBuilder can be not NULL.");
        Verify.checkArgument(builder.context != null, "The Context can be not NULL.");

        mContext = builder.context;
        mCache = builder.cache;
        mHttpStack = builder.httpStack;
        mOkHttpClient = builder.okHttpClient;
        mConverter = builder.converter;
        mCacheDir = builder.defaultCacheDir;

        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }

        // With no directory given, a Selritra_Network folder under the app's cache directory is
        // used, both for the default DiskLruCache and for clone.
        if(TextUtils.isEmpty(mCacheDir)) {
            mCacheDir = FileUtils.mkdirs(mContext.getCacheDir().getAbsolutePath(), "Selritra_Network").getAbsolutePath();
        }

        if (mCache == null) {
            mCache = new DiskLruCache(mCacheDir);
        }

        if(mConverter == null) {
            mConverter = new GsonConverter();
        }

        // An explicitly supplied stack wins; otherwise the OkHttp client, which is non-null after
        // the earlier default, is wrapped. mHttpStack itself stays as the builder gave it, so
        // clone passes that value on.
        HttpStack httpStack = mHttpStack;

        if (httpStack == null && mOkHttpClient != null) {
            httpStack = new OkHttpStack(mOkHttpClient);
        }

        if (httpStack == null) {
            httpStack = new HurlStack();
        }

        mRequestQueue = Volley.newRequestQueue(mContext, httpStack);

        // 始终在主线程切换数据
        mCacheQueue = new CacheQueue(new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }

    /**
     * These overloads fill in null params and a cache time of 0 before reaching request.
     */
    public <T> Request<T> get(String url, Callback<T> callback) {
        return get(url, callback, 0);
    }

    public <T> Request<T> get(String url, RequestParams requestParams, Callback<T> callback) {
        return get(url, requestParams, callback, 0);
    }

    public <T> Request<T> get(String url, Callback<T> callback, long cacheTime) {
        return get(url, null, callback, cacheTime);
    }

    public <T> Request<T> get(String url, RequestParams requestParams, Callback<T> callback, long cacheTime) {
        return request(Request.Method.GET, url, requestParams, callback, cacheTime);
    }

    public <T> Request<T> post(String url, Callback<T> callback) {
        return post(url, callback, 0);
    }

    public <T> Request<T> post(String url, RequestParams requestParams, Callback<T> callback) {
        return post(url, requestParams, callback, 0);
    }

    public <T> Request<T> post(String url, Callback<T> callback, long cacheTime) {
        return post(url, null, callback, cacheTime);
    }

    public <T> Request<T> post(String url, RequestParams requestParams, Callback<T> callback, long cacheTime) {
        return request(Request.Method.POST, url, requestParams, callback, cacheTime);
    }

    /**
     * request entry
     */
    public <T> Request<T> request(int method, String url, RequestParams requestParams, Callback<T> callback, long cacheTime) {

        // onStart fires before the request is built or the cache is checked, so it runs even when
        // the result comes from cache.
        if (callback != null) {
            callback.onStart();
        }

        BasicRequest<T> request = new BasicRequest<>(method, url, requestParams, callback);

        return execute(request, cacheTime);
    }

    /**
     * expiryTime is applied only on the network path; a cache hit ignores it.
     */
    public <T> Request<T> execute(BasicRequest<T> request, long expiryTime) {
        request.setConverter(mConverter);
        CacheKey cacheKey = request.getSupportCacheKey();
        // contains only checks presence; get plus validate decide whether the entry is usable, and
        // a missing or stale entry falls through to the network.
        if (cacheKey != null && mCache != null && mCache.contains(cacheKey)) {
            CacheEntry cacheEntry = mCache.get(cacheKey);
            if (cacheEntry != null && cacheEntry.validate()) {
                return mCacheQueue.add(request, cacheEntry);
            }
        }

        // Cache time and cache are attached only to network-bound requests, and interceptors run
        // before enqueueing so their changes take effect.
        request.setCacheTime(expiryTime);
        request.setCache(mCache);

        interceptes(request, request.mRequestParams);

        return mRequestQueue.add(request);
    }

    /**
     * Blocks the calling thread on the queue's Network directly, never enqueues and runs no
     * interceptors; failures surface as the thrown Exception.
     */
    public <T> Response<T> call(int method, String url,  RequestParams requestParams, CallResultTypeCallback<T> callback, long expiryTime) throws Exception {
        CallRequest<T> request = new CallRequest<>(method, url, requestParams, callback);
        request.setConverter(mConverter);
        CacheKey cacheKey = request.getSupportCacheKey();
        if (cacheKey != null && mCache != null && mCache.contains(cacheKey)) {
            CacheEntry cacheEntry = mCache.get(cacheKey);
            if (cacheEntry != null && cacheEntry.validate()) {
                // Cached bytes are wrapped with a header carrying only the stored charset, so
                // parsing decodes them with that charset.
                NetworkResponse response = new NetworkResponse(cacheEntry.binaryData, HttpHeaderParser.charsetHeader(cacheEntry.charset.name()));
                return request.parseNetworkResponse(response);
            }
        }

        // Unlike execute, only the cache time is set here; no cache is attached.
        request.setCacheTime(expiryTime);

        Network network = mRequestQueue.network();

        NetworkResponse response = network.performRequest(request);

        return request.parseNetworkResponse(response);
    }

    public Request<?> download(String url, String destFileDir, Callback<File> callback) {
        return download(url, destFileDir, null, callback);
    }

    /**
     * Downloads skip the cache lookup and always go to the request queue after the interceptors.
     */
    public Request<?> download(String url, String destFileDir, RequestParams requestParams, Callback<File> callback) {
        if (callback != null) {
            callback.onStart();
        }

        FileRequest request = new FileRequest(Request.Method.GET, url, destFileDir, requestParams, callback);
        interceptes(request, requestParams);
        return mRequestQueue.add(request);
    }

    /**
     * A throwing interceptor is logged and skipped, so later interceptors and the request itself
     * still run.
     */
    protected void interceptes(BasicRequest<?> request, RequestParams requestParams) {
        for (Interceptor interceptor : requestInterceptors) {
            try {
                interceptor.intercept(request, requestParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Cache getCache() {
        return mCache;
    }

    public Converter getConverter() {
        return mConverter;
    }

    public void addInterceptor(Interceptor interceptor) {
        this.requestInterceptors.add(interceptor);
    }

    public void removeInterceptor(Interceptor interceptor) {
        this.requestInterceptors.remove(interceptor);
    }

    public void clearInterceptors() {
        requestInterceptors.clear();
    }

    @Override
    public NetworkClient clone() {
        NetworkBuilder builder = NetworkClient.newBuilder(mContext);
        builder.setCache(mCache);
        builder.setClient(mOkHttpClient);
        builder.setHttpStack(mHttpStack);
        builder.setConverter(mConverter);
        builder.setDefaultCacheDir(mCacheDir);
        return builder.build();
    }
}
