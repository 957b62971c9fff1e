/*
 * Entry point for API calls, all sharing one Volley queue built on OkHttpStack around a shared
 * OkHttpClient. requestApi adds default params, may answer from the disk string cache, and
 * otherwise queues an ApiRequest whose ResponseListener forwards results to the caller's
 * ApiListener. syncRequestApi blocks for the raw body instead. A cache blacklist, keyed by a
 * hashed signature of key-value pairs, lets callers make matching requests skip the cache read
 * once or for a period.
 */
package com.tellario.zhuangbi.api;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.tellario.zhuangbi.DrunbilityApp;
import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.cache.DiskLruStringCache;
import com.tellario.zhuangbi.utils.LogUtil;
import com.tellario.zhuangbi.utils.MD5;
import com.tellario.zhuangbi.utils.ResUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BaseApi {

    private static OkHttpClient mOkHttpClient = new OkHttpClient();
    private static RequestQueue mRequestQueue = Volley.newRequestQueue(DrunbilityApp.getInstance(), new OkHttpStack(mOkHttpClient));
    /**
     * Concurrent because entries are added by callers, removed while isCacheBlackEnable iterates,
     * and removed from timers.
     */
    private static ConcurrentHashMap<String, CacheBlackEntry> mCacheBlackMap = new ConcurrentHashMap<>();

    private BaseApi(){}

    public static OkHttpClient getOkHttpClient(){
        return mOkHttpClient;
    }

    public static <T> ApiRequest requestApi(ParamBuild params, ApiListener<T> apiListener){
        return requestApi(params, apiListener, 0);
    }

    public static <T> ApiRequest requestApi(ParamBuild params, ApiListener<T> apiListener, long cacheTime){
        return requestApi(params, apiListener, cacheTime, true);
    }

    /**
     * Returns the queued request, or null when the answer came from the cache. A cacheTime above
     * zero both enables the cache read and makes a successful reply be cached for that long.
     */
    public static <T> ApiRequest requestApi(ParamBuild params, ApiListener<T> apiListener, long cacheTime, boolean withSid){
        // Default params are added first so the removals below can strip what they added, and so
        // the cache key reflects the final params.
        params = addParamExtra(params);
        if (!withSid){  // 即不用SPSSID
            params.remove("SPSSID");  // 去掉 paramExtra 添加的 SPSSID 字段
            params.remove("_sign");
        }
        ResponseListener<T> listener = new ResponseListener<>();
        listener.setApiListener(apiListener);

        // 先读缓存
        if (cacheTime > 0 && isCacheBlackEnable(params)){
            // Reached only when no blacklist entry matches; that check also consumes a matching
            // one-shot entry.
            DiskLruStringCache cache = DiskLruStringCache.getInstance();
            final String key = params.getCacheKey();
            if (cache != null){
                String cacheStr = cache.getString(key);
                if (!TextUtils.isEmpty(cacheStr)){
                    // A cached string that fails to parse falls through to a network request
                    // instead of being reported.
                    ApiResponse<T> apiResponse = ApiResultParser.parse(cacheStr, apiListener.getApiResponseType());
                    if (apiResponse != null){
                        apiResponse.setFromCache(true);
                        // The cached result reaches the listener synchronously on the calling
                        // thread, with no onStart and no queued request.
                        listener.onResponse(apiResponse);
                        LogUtil.d("ApiResponse fromCache:" + apiResponse.isFromCache());
                        return null;
                    }
                }
            }
        }

        if (apiListener instanceof ResponseCallback){
            ((ResponseCallback) apiListener).onStart();
        }
        ApiRequest<T> request = new ApiRequest<>(NetCode.api(), params, listener, cacheTime);
        listener.setApiRequest(request);
        // Volley's own response cache is off, so caching goes only through DiskLruStringCache.
        request.setShouldCache(false);
        mRequestQueue.add(request);
        return request;
    }

    /**
     * Blocks the calling thread for up to 30 seconds. After onError it returns null on timeout,
     * interruption or Volley error, and only a timeout passes a message. A parse failure also
     * returns null, with no callback at all. The withSid removal and disk caching are not applied
     * here.
     */
    public static <T> ApiResponse<T> syncRequestApi(ParamBuild params, ApiListener<T> apiListener) {
        ApiResponse<T> apiResponse = null;
        RequestFuture<String> requestFuture = RequestFuture.newFuture();
        params = addParamExtra(params);
        ApiStringRequest request = new ApiStringRequest(NetCode.api(),params,requestFuture);
        mRequestQueue.add(request);

        try {
            String response = requestFuture.get(30L, TimeUnit.SECONDS);
            apiResponse = ApiResultParser.parse(response, apiListener != null ? apiListener.getApiResponseType() : new TypeToken<ApiResponse<JsonObject>>() {
            }.getType());

        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            if (apiListener != null) {
                apiListener.onError(null, null);
            }
        } catch (TimeoutException e) {
            e.printStackTrace();
            if (apiListener != null) {
                apiListener.onError(null, ResUtil.getString(R.string.timeout));
            }
        }

        return apiResponse;
    }

    private static ParamBuild addParamExtra(ParamBuild params){
        return ParamBuild.getDefaultParamBuild(params);
    }

    /**
     * Makes requests whose params contain every key-value pair of cacheKeys skip the cache read.
     * With positive millis the rule lasts that long; with zero or less it applies only to the next
     * matching request. Registering the same pairs again replaces the map entry, since both share
     * one signature.
     */
    public static void cancelCacheBlack(final ParamBuild cacheKeys, long millis){
        CacheBlackEntry entry = new CacheBlackEntry(cacheKeys, millis);
        mCacheBlackMap.put(entry.getSignature(), entry);
        if (millis > 0){
            new CountDownTimer(millis, 5000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    enableCacheBlack(cacheKeys);
                }
            }.start();
        }
    }

    public static void enableCacheBlack(ParamBuild cacheKeys){
        mCacheBlackMap.remove(CacheBlackEntry.getSignature(cacheKeys));
    }

    /**
     * Returns false, meaning the cache must not be read, when any blacklist entry matches params,
     * and true otherwise. For example, an entry {cmd=Feed.list} matches params {cmd=Feed.list,
     * page=2} but not {cmd=Feed.detail}.
     */
    public static boolean isCacheBlackEnable(ParamBuild params){
        if (!mCacheBlackMap.isEmpty()) {
            for (Map.Entry<String, CacheBlackEntry> entry : mCacheBlackMap.entrySet()) {
                CacheBlackEntry blackEntry = entry.getValue();
                if (blackEntry.contained(params)) {
                    if (blackEntry.getMillisInBlack() <= 0) { // 一次性
                        enableCacheBlack(blackEntry.getCacheKeys());
                    }
                    return false;
                }
            }
        }
        return true;
    }

    private static class CacheBlackEntry{
        ParamBuild mCacheKeys;  // requests whose params contain all of these keys can't read from cache
        long mMillisInBlack; // millis of cache in black ; <= 0 means the cache is skipped only once

        public CacheBlackEntry(ParamBuild cacheKeys, long millisInBlack) {
            this.mCacheKeys = cacheKeys;
            this.mMillisInBlack = millisInBlack;
        }

        public ParamBuild getCacheKeys() {
            return mCacheKeys;
        }

        public long getMillisInBlack() {
            return mMillisInBlack;
        }

        /**
         * Appends each key and then its value in the map's iteration order and hashes the result;
         * a null ParamBuild contributes no text.
         */
        public static String getSignature(ParamBuild paramBuild) {
            StringBuilder builder = new StringBuilder();
            if (paramBuild != null){
                Map<String, String> map = paramBuild.get();
                for (Map.Entry<String, String> entry : map.entrySet()){
                    builder.append(entry.getKey()).append(entry.getValue());
                }
            }
            return MD5.md5Hex(builder.toString());
        }

        public String getSignature(){
            return getSignature(mCacheKeys);
        }

        /**
         * True when every pair in mCacheKeys appears with an equal value in paramBuild; an empty
         * key set matches any non-null params.
         */
        public boolean contained(ParamBuild paramBuild){
            if (paramBuild == null || mCacheKeys == null){
                return false;
            }
            Map<String, String> params = paramBuild.get();
            Map<String, String> cacheKeys = mCacheKeys.get();
            for (Map.Entry<String, String> entryKey : cacheKeys.entrySet()){
                String key = entryKey.getKey();
                if (!entryKey.getValue().equals(params.get(key))){
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Stops the shared queue's dispatchers, so later requests are not processed unless the queue
     * is started again.
     */
    public static void stopAll() {
        if (mRequestQueue != null)
            mRequestQueue.stop();
    }

    /**
     * The filter accepts every request, so all queued and in-flight requests on the shared queue
     * are cancelled.
     */
    public static void cancelAll(){
        if (mRequestQueue != null)
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
    }

}
