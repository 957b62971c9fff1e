/*
 * Static entry point for network calls. One shared RxNetworkClient is built when the class loads,
 * using the app's HTTP client, a Gson converter and a cache directory, and it serves API posts,
 * observable calls, GET and POST, raw requests and downloads. API methods send POSTs to the host's
 * api() address. The static block attaches ApiInterceptor, so requests through this client carry
 * the user's extra parameters. donloadSync instead uses a clone of the HTTP client directly and
 * blocks the caller.
 */
package com.selritra.drunbility.api;

import com.selritra.common.network.BasicRequest;
import com.selritra.common.network.RequestParams;
import com.selritra.common.network.callback.Callback;
import com.selritra.common.network.rxadapter.RxCallback;
import com.selritra.common.network.rxadapter.RxNetworkClient;
import com.selritra.common.network.volley.Request;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.helper.FileManager;
import com.selritra.drunbility.utils.FileUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import rx.Observable;

public class NetworkApi {

    public static final String CMD = "cmd";
    private static final String TAG = "NetworkApi";

    /**
     * Loading this class needs DrunbilityApp to be ready, because the client is built from its
     * context, HTTP client delegate and file manager. The cache directory is a "network" subfolder
     * made under the cache dir.
     */
    private static final RxNetworkClient mNetworkClient = RxNetworkClient.newRxBuilder(DrunbilityApp.getApp().getContext())
            .setClient(DrunbilityApp.getApp().getHttpClientDelegate().onCreateHttpClient())
            .setConverter(new GsonConverter())
            .setDefaultCacheDir(FileUtils.mkdirs(FileManager.getManager().getCacheDirFile(), "network").getAbsolutePath())
            .build();

    static {
        // Added once, right after the client is built and before any static method can send a
        // request.
        mNetworkClient.addInterceptor(new ApiInterceptor());
    }

    private NetworkApi() {
    }

    /**
     * api 请求， 不做缓存
     *
     * @param params
     * @param listener
     * @param <T>
     */
    public static <T> void requestApi(RequestParams params, ApiListener<T> listener) {
        // A cache time of 0 is the no-cache form used by the other overloads here too.
        requestApi(params, listener, 0);
    }

    /**
     * api 请求
     *
     * @param params 请求参数
     * @param listener 请求回调
     * @param <T> 接受数据的类型
     */
    public static <T> void requestApi(RequestParams params, ApiListener<T> listener, long cacheContentTime) {
        // API requests are sent as POSTs to the api() address of the current host, and
        // cacheContentTime is passed straight through.
        post(DrunbilityApp.getApp().getApiHost().api(), params, listener, cacheContentTime);
    }

    public static <T> Observable<T> callApi(RequestParams params, RxCallback<T> callback) {
        return callApi(params, callback, 0);
    }

    public static <T> Observable<T> callApi(RequestParams params, RxCallback<T> callback, long cacheContentTime) {
        // Uses the same address and method as requestApi, but returns an Observable and delivers
        // results through an RxCallback.
        return mNetworkClient.call(Request.Method.POST, DrunbilityApp.getApp().getApiHost().api(), params, callback, cacheContentTime);
    }

    public static void downloadApi(RequestParams params, String destPath, DownloadCallback callback) {
        if(callback != null){
            // onStart fires here before the request is even built, so the callback sees a start
            // before the client begins the download.
            callback.onStart();
        }
        ApiFileRequest request = new ApiFileRequest(
                DrunbilityApp.getApp().getApiHost().api(), destPath, params, callback);
        // Runs with cache time 0, and ApiFileRequest also turns caching off on its own.
        mNetworkClient.execute(request, 0);
    }

    /**
     * get 请求， 不做缓存
     *
     * @param url
     * @param callback
     * @param <T>
     */
    public static <T> Request<T> get(String url, Callback<T> callback) {
        return mNetworkClient.get(url, callback);
    }

    public static <T> Request<T> get(String url, RequestParams params, Callback<T> callback) {
        return mNetworkClient.get(url, params, callback);
    }

    /**
     * get 请求
     *
     * @param url
     * @param callback 请求回调
     * @param cacheContentTime 缓存内容时间
     * @param <T>
     */
    public static <T> Request<T> get(String url, Callback<T> callback, long cacheContentTime) {
        return mNetworkClient.get(url, callback, cacheContentTime);
    }


    public static <T> Request<T> get(String url, RequestParams params, Callback<T> callback, long cacheContentTime) {
        return mNetworkClient.get(url, params, callback, cacheContentTime);
    }

    /**
     * post 请求， 不做缓存
     *
     * @param url
     * @param callback
     * @param <T>
     */
    public static <T> Request<T> post(String url, Callback<T> callback) {
        return mNetworkClient.post(url, callback);
    }

    public static <T> Request<T> post(String url, RequestParams params, Callback<T> callback) {
        return mNetworkClient.post(url, params, callback);
    }

    /**
     * post 请求
     *
     * @param url
     * @param callback 请求回调
     * @param cacheContentTime 缓存内容时间
     * @param <T>
     */
    public static <T> Request<T> post(String url, Callback<T> callback, long cacheContentTime) {
        return mNetworkClient.post(url, callback, cacheContentTime);
    }


    public static <T> Request<T> post(String url, RequestParams params, Callback<T> callback, long cacheContentTime) {
        return mNetworkClient.post(url, params, callback, cacheContentTime);
    }


    public static <T> Request<T> execute(BasicRequest<T> request) {
        // Cache time 0, matching the no-cache overloads.
        return mNetworkClient.execute(request, 0);
    }

    public static <T> Request<T> execute(BasicRequest<T> request, long cacheTime) {
        return mNetworkClient.execute(request, cacheTime);
    }

    /**
     * 文件下载 不做缓存
     *
     * @param url
     * @param distPath
     * @param callback
     * @return
     */
    public static Request<?> download(String url, String distPath, DownloadCallback callback) {
        return mNetworkClient.download(url, distPath, callback);
    }

    /**
     * 文件下载
     *
     * @param url
     * @param distPath
     * @param params
     * @param callback
     * @return
     */
    public static Request<?> download(String url, String distPath, RequestParams params, DownloadCallback callback) {
        return mNetworkClient.download(url, distPath, params, callback);
    }


    /**
     * 同步下载url的字节, 失败时返回null
     *
     * @param url
     */
    public static byte[] donloadSync(String url) {
        byte[] data = null;
        Response response = null;
        try {
            // Works on a clone of the delegate's HTTP client, not the shared network client, so
            // ApiInterceptor's extra parameters are not added.
            OkHttpClient okHttpClient = DrunbilityApp.getApp().getHttpClientDelegate().onCreateHttpClient().clone();
            com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                    .url(url)
                    .build();
            // execute() is synchronous, so this call blocks the calling thread until the response
            // comes back.
            response = okHttpClient.newCall(request).execute();
            data = response.body().bytes();
        } catch (Exception e) {
        }
        // data stays null if any step throws, such as a bad URL, an I/O error or a missing body.
        // Null is the only failure signal.
        return data;

    }
}
