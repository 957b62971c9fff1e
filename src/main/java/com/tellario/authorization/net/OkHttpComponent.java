/*
 * Process-wide holder for one configured OkHttpClient, created when the class loads with a
 * response cache and 30-second read, write and connect timeouts. client() hands out a clone, so a
 * caller can change its own copy's settings without altering the shared template.
 */
package com.tellario.authorization.net;

import com.tellario.authorization.utils.FileUtils;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * OkHttp
 */
public class OkHttpComponent {
    private static final String TAG = "OkHttpComponent";
    private static final String CACHE_DIR = "http";
    private static final OkHttpComponent mOkHttpComponent = new OkHttpComponent();

    public static OkHttpComponent get() {
        return mOkHttpComponent;
    }

    private OkHttpClient mOkHttpClient;

    private OkHttpComponent() {
        File cachedir = new File(FileUtils.getCacheDir(CACHE_DIR));
        // 1024 * 1024 * 4 = 4,194,304 bytes, the largest size OkHttp lets this cache directory
        // reach before evicting entries.
        Cache cache = new Cache(cachedir, 1024 * 1024 * 4);
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setCache(cache);
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
    }

    public OkHttpClient client() {
        return mOkHttpClient.clone();
    }
}
