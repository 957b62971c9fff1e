/*
 * Process-wide registry that holds the app id and a list of interceptors. Every ad wrapper's
 * constructor calls getInstance().check(this), so init must run first or getInstance throws
 * IllegalStateException.
 */
package com.zenbevia.gdtadvert;

import com.zenbevia.gdtadvert.config.Interceptor;

import java.util.ArrayList;
import java.util.List;

public class GdtAdvert {

    private static GdtAdvert INSTANCE = null;
    private List<Interceptor> mInterceptors = new ArrayList<>();
    private String mAppId;

    //初始化
    public static void init(String appid) {
        if (INSTANCE == null) {
            synchronized (GdtAdvert.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GdtAdvert();
                }
            }
        }
        // Runs on every init call, so a later call replaces the app id while keeping the same
        // instance and its interceptors.
        INSTANCE.mAppId = appid;
    }

    //获取实例
    public static GdtAdvert getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("The GdtAdvert not initialize!");
        }
        return INSTANCE;
    }

    private GdtAdvert() {
    }

    public String getAppId() {
        return mAppId;
    }

    public void addInterceptor(Interceptor interceptor) {
        mInterceptors.add(interceptor);
    }

    //拦截所有的广告处理
    public boolean intercept(Object object) {
        boolean intercepted = false;
        for (Interceptor interceptor : mInterceptors) {
            // Non-short-circuit |= means every interceptor sees the object even after one returns
            // true; an empty list yields false, so check passes.
            intercepted |= interceptor.intercepte(object);
        }
        return intercepted;
    }

    public boolean check(Object object) {
        return !intercept(object);
    }
}
