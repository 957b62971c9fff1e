/*
 * Fallback host settings used when no host delegate is configured: fixed host strings, review
 * turned off, and two fixed review types.
 */
package com.selritra.drunbility.app;

import java.util.Arrays;
import java.util.List;

/**
 * Api主机(服务器)相关默认配置
 */
class DefaultApiHostDelegate implements AppApiHostDelegate {
    private static final String TAG = "DefaultApiHostDelegate";

    @Override
    public String api() {
        // Built from host(), so the API address always extends the current host value.
        return host() + "/s/api";
    }

    @Override
    public String host() {
        return "http://test.host.example";
    }

    @Override
    public String cdnHost() {
        return "http://test.host.example";
    }

    @Override
    public boolean review() {
        return false;
    }

    @Override
    public List<String> reviewType() {
        String[] types = {"表白", "明星"};
        return Arrays.asList(types);
    }
}
