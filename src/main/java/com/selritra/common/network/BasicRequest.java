/*
 * Builds one HTTP request from a method, a base URL and RequestParams, and turns the response
 * bytes into a T through the Converter and the result type the callback supplies. GET parameters
 * are appended to the URL. With files, they travel in a multipart body that is built once.
 * parseNetworkResponse serves network responses and, through CacheQueue, cache hits; when a cache,
 * a cache time and a key are all set, it stores the raw bytes with an expiry. Results and errors
 * reach the callback through deliverResponse and deliverError, and a null callback drops them.
 */
package com.selritra.common.network;

import android.os.Handler;
import android.os.Looper;

import com.selritra.common.network.cache.Cache;
import com.selritra.common.network.cache.CacheEntry;
import com.selritra.common.network.cache.CacheKey;
import com.selritra.common.network.cache.SimpleCacheKey;
import com.selritra.common.network.callback.Callback;
import com.selritra.common.network.callback.ProgressCallback;
import com.selritra.common.network.callback.ResultTypeCallback;
import com.selritra.common.network.entity.BasicRequestBody;
import com.selritra.common.network.entity.RequestBody;
import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.utils.Keys;
import com.selritra.common.network.volley.NetworkResponse;
import com.selritra.common.network.volley.ParseError;
import com.selritra.common.network.volley.Request;
import com.selritra.common.network.volley.Response;
import com.selritra.common.network.volley.VolleyError;
import com.selritra.common.network.volley.toolbox.HttpHeaderParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 带参数的请求：GET 的参数拼在地址后，POST 的参数放在表单中，有文件时以 multipart 上传。
 * 返回数据由转换器按回调给出的类型转换；设置了缓存时长时，转换成功的数据写入缓存。
 *
 * @param <T> 结果类型
 */
public class BasicRequest<T> extends Request<T> {

    private static final String TAG = "BasicRequest";

    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * May be null; each use in this class checks for it.
     */
    final RequestParams mRequestParams;
    private final Callback<T> mCallback;
    /**
     * Bound to the main looper, so progress posts reach the main thread whichever thread builds
     * the request.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Converter mConverter;
    private long mCacheTime;
    private Cache mCache;

    /**
     * A separate flag is needed because null is a valid, remembered answer for requests with
     * files.
     */
    private boolean mCacheKeyResolved;
    private CacheKey mCacheKey;
    private RequestBody mRequestBody;

    public BasicRequest(int method, String url, RequestParams requestParams, Callback<T> callback) {
        super(method, url);
        mRequestParams = requestParams;
        mCallback = callback;
        // 结果由 NetworkClient 自己缓存，不用 Volley 的 HTTP 缓存
        setShouldCache(false);
    }

    public void setConverter(Converter converter) {
        mConverter = converter;
    }

    /**
     * 缓存时长（毫秒），大于0时网络返回的数据写入缓存
     */
    public void setCacheTime(long cacheTime) {
        mCacheTime = cacheTime;
    }

    public void setCache(Cache cache) {
        mCache = cache;
    }

    /**
     * 缓存key，由请求方式、地址和参数算出；带文件的请求不缓存，返回null。
     * 第一次调用（查缓存时，拦截器之前）算出后保留，拦截器加入的参数不改变它。
     */
    public CacheKey getSupportCacheKey() {
        // Resolved once; later calls return the stored key even if the params have changed since.
        if (!mCacheKeyResolved) {
            mCacheKeyResolved = true;
            if (mRequestParams == null || !mRequestParams.hasFiles()) {
                // TreeMap sorts by name, so params {b=2, a=1} and {a=1, b=2} give the same text
                // "{a=1, b=2}" and the same key.
                Map<String, String> params = mRequestParams == null
                        ? new TreeMap<String, String>() : new TreeMap<>(mRequestParams.getParams());
                // super.getUrl() is the base URL without the GET query, so the params are counted
                // once, through the map.
                mCacheKey = new SimpleCacheKey(Keys.md5(getMethod() + " " + super.getUrl() + " " + params));
            }
        }
        return mCacheKey;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // Only GET with at least one param gets a query; other methods leave the params to the
        // body.
        if (getMethod() == Method.GET && mRequestParams != null && mRequestParams.hasParams()) {
            // Uses '&' when the base already has a query: "/a?x=1" with {q=a b} becomes
            // "/a?x=1&q=a+b".
            return url + (url.contains("?") ? "&" : "?") + encodeQuery(mRequestParams.getParams());
        }
        return url;
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        if (mRequestParams == null) {
            return super.getHeaders();
        }
        // A fresh copy, so a caller adding headers doesn't change the params' own map.
        return new HashMap<>(mRequestParams.getHeaders());
    }

    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        return mRequestParams == null ? null : mRequestParams.getParams();
    }

    @Override
    public String getBodyContentType() {
        RequestBody body = getRequestBody();
        // Content type and bytes come from the same cached body, so both describe one multipart
        // payload.
        return body == null ? super.getBodyContentType() : body.getContentType();
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        RequestBody body = getRequestBody();
        return body == null ? super.getBody() : body.getContent();
    }

    /**
     * 有文件时的 multipart 请求体：先文本参数，再文件，最后一个文件结束
     */
    private synchronized RequestBody getRequestBody() {
        // Built only on the first call and only when there are files; synchronized so concurrent
        // getBody and getBodyContentType calls share one instance.
        if (mRequestBody == null && mRequestParams != null && mRequestParams.hasFiles()) {
            BasicRequestBody body = new BasicRequestBody();
            for (Map.Entry<String, String> param : mRequestParams.getParams().entrySet()) {
                body.addPair(param.getKey(), param.getValue());
            }
            Iterator<Map.Entry<String, FilePair>> files = mRequestParams.getFiles().entrySet().iterator();
            while (files.hasNext()) {
                Map.Entry<String, FilePair> file = files.next();
                // The end flag is true only for the last file: with files a and b, a gets false
                // and b gets true.
                body.addPair(file.getKey(), file.getValue(), !files.hasNext());
            }
            mRequestBody = body;
        }
        return mRequestBody;
    }

    private String encodeQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // Keys and values are encoded separately, so '=' and '&' inside them can't split a
                // pair.
                query.append(URLEncoder.encode(param.getKey(), getParamsEncoding()))
                        .append('=')
                        .append(URLEncoder.encode(param.getValue(), getParamsEncoding()));
            }
        } catch (UnsupportedEncodingException e) {
            // getUrl can't throw a checked exception, so an unsupported charset becomes an
            // unchecked one.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /**
     * 转换器需要的结果类型，来自回调
     */
    Type getResultType() {
        // Null for callbacks that aren't ResultTypeCallback, which makes convert fail; CallRequest
        // overrides this.
        return mCallback instanceof ResultTypeCallback ? ((ResultTypeCallback) mCallback).getResultType() : null;
    }

    /**
     * 把返回数据转换为结果
     */
    protected T convert(byte[] responseData, String charEncode) throws IOException, ParseError {
        if (mConverter == null) {
            // A missing converter or type is reported as ParseError, which parseNetworkResponse
            // returns as the error.
            throw new ParseError(new IllegalStateException("The converter is NULL."));
        }
        Type type = getResultType();
        if (type == null) {
            throw new ParseError(new IllegalStateException("The result type is unknown."));
        }
        return mConverter.convert(responseData, charEncode, type);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        // Charset from the response headers, UTF-8 when they name none.
        String charset = HttpHeaderParser.parseCharset(response.headers, DEFAULT_CHARSET);
        try {
            T result = convert(response.data, charset);
            CacheKey cacheKey = getSupportCacheKey();
            // A null result, such as GsonConverter's answer to bad JSON, is still returned as
            // success but never cached.
            if (result != null && mCacheTime > 0 && mCache != null && cacheKey != null) {
                // Stores the raw bytes, not the result, with an absolute expiry: a cache time of
                // 60000 at time t expires at t + 60000.
                mCache.put(cacheKey, new CacheEntry(response.data, Keys.fromCharset(charset),
                        System.currentTimeMillis() + mCacheTime));
            }
            // The null cache entry gives Volley's own HTTP cache nothing, in line with
            // setShouldCache(false).
            return Response.success(result, null);
        } catch (ParseError e) {
            return Response.error(e);
        } catch (Exception e) {
            // Any other failure, such as an IOException from FileRequest's file write, is wrapped
            // so the error path always sees a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void onNetworkProgress(final long total, final long progress, boolean flush) {
        // Only flushed updates are posted, and only to a ProgressCallback.
        if (flush && mCallback instanceof ProgressCallback) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((ProgressCallback) mCallback).onProgressChanged(total, progress);
                }
            });
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mCallback != null) {
            mCallback.onSuccess(this, response);
        }
    }

    @Override
    protected void deliverError(VolleyError error) {
        // The Volley error is converted before it reaches the callback.
        if (mCallback != null) {
            mCallback.onError(NetworkException.convert(error));
        }
    }
}
