/*
 * Per-platform settings: a required app id, int-keyed string extras and a ratio table. The
 * fetchers read the extra stored under an ad source code as the ad id for that source, so extras
 * are normally keyed by Source values.
 */
package com.selritra.adpolymeric.configs;

import android.text.TextUtils;

import com.selritra.adpolymeric.utils.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告配置信息
 */

public class Config {
    private final String appId;
    private final Map<Integer, String> extras;
    private final RatioConfig ratioConfig;

    /**
     * Create a config with appId.
     */
    public static Config create(String appId) {
        return create(appId, null);
    }

    /**
     * Create a config with appId.
     */
    public static Config create(String appId, RatioConfig ratioConfig) {
        return new Config(appId, ratioConfig);
    }

    public Config(String appId) {
        this(appId, null);
    }

    public Config(String appId, RatioConfig ratioConfig) {
        Preconditions.checkArgument(!TextUtils.isEmpty(appId));

        this.appId = appId;
        this.extras = new HashMap<>();
        // A null ratio config becomes an empty RatioConfig, so ratioConfig() never returns null
        // and every source then reads the default ratio.
        this.ratioConfig = ratioConfig == null ? new RatioConfig() : ratioConfig;
    }

    /**
     * config the extra
     */
    public Config config(int key, String value) {
        extras.put(key, value);
        return this;
    }

    /**
     * get the value by key
     */
    public String get(int key) {
        // Null for any key never set.
        return extras.get(key);
    }

    /**
     * ratioConfig
     */
    public RatioConfig ratioConfig() {
        return ratioConfig;
    }

    /**
     * 获取广告id信息
     */
    public String appId() {
        return appId;
    }
}
