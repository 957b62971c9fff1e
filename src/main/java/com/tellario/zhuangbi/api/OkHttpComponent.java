/*
 * Process-wide OkHttpClient that init must set up before client() or either cloneClient is used.
 * It caches responses, up to 8 MB, in the ok-http folder under Constants.Path.CACHE, with a 15 s
 * connect timeout and a 30 s read timeout. The clone methods give callers a client with the same
 * settings, optionally with one extra network interceptor.
 */
package com.tellario.zhuangbi.api;

import android.content.Context;

import com.tellario.zhuangbi.Constants;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class OkHttpComponent {

    private static OkHttpClient mOkHttpClient;
    private static final String mCacheDir = "ok-http";
    private final static long mCacheSize = 8 * 1024 * 1024;  //缓存文件夹大小 8MB
    private static final long mConnectTimeout = TimeUnit.SECONDS.toMillis(15);
    private static final long mReadTimeout = TimeUnit.SECONDS.toMillis(30);
    private static final boolean DEBUG = true;
    private static final String LOG_TAG = "OkHttpComponent:";

    public static void init(Context context){
        // Double-checked so that only one thread runs the setup; once the field is set, later
        // calls return without locking.
        if (mOkHttpClient == null){
            synchronized (OkHttpComponent.class){
                if (mOkHttpClient == null){
                    mOkHttpClient = new OkHttpClient();

                    //缓存 获取
                    File cacheDir = new File(Constants.Path.CACHE, mCacheDir);

                    mOkHttpClient = new OkHttpClient();
                    //设置缓存目录
                    mOkHttpClient.setCache(
                            new Cache(cacheDir, mCacheSize)
                    );

                    // 设置连接超时
                    mOkHttpClient.setConnectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS);
                    mOkHttpClient.setReadTimeout(mReadTimeout, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    public static OkHttpClient client(){
        if (mOkHttpClient == null){
            // Fails fast with a RuntimeException instead of returning null when init has not run.
            throw new RuntimeException("The OkHttpComponent not initialize . ");
        }
        return mOkHttpClient;
    }

    public static OkHttpClient cloneClient(){
        return client().clone();
    }

    public static OkHttpClient cloneClient(Interceptor interceptor){
        OkHttpClient cloneHttpClient = client().clone();
        cloneHttpClient.networkInterceptors().add(interceptor);
        return cloneHttpClient;
    }
}
