/*
 * Immutable holder of startup settings, built through the nested Builder and read field by field
 * by the Lehoadvert constructor. The Builder starts with an empty platform-to-config map, an empty
 * interceptor list and a default manager class name. Each setter checks its argument and returns
 * the Builder for chaining. build() hands the Builder's own map and list to the new instance, so
 * both objects share them.
 */
package com.selritra.adpolymeric;

import android.content.Context;
import android.text.TextUtils;

import com.selritra.adpolymeric.configs.Config;
import com.selritra.adpolymeric.configs.Interceptor;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于初始化的配置信息
 */

public class Configuration {

    final Context context;
    final Map<Platform, Config> configs;
    final String pmClassName;
    final List<Interceptor> interceptors;

    private Configuration(Builder builder) {
        this.context = builder.context;
        this.configs = builder.configs;
        this.pmClassName = builder.pmClassName;
        this.interceptors = builder.interceptors;
    }

    /**
     * 初始化构造器
     */
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private Context context;
        private Map<Platform, Config> configs;
        private String pmClassName;
        private List<Interceptor> interceptors;
        public Builder(Context context) {
            this.configs = new HashMap<>();
            // Default manager class name, used unless setPlatformManager replaces it.
            this.pmClassName = "com.selritra.adpolymeric.managers.PM";
            this.interceptors = new ArrayList();
            // Keeps the application context rather than the one passed in, so an Activity given
            // here is not retained by the configuration.
            this.context = context.getApplicationContext();
        }

        /**
         * 配置广告方的id信息
         */
        public Builder config(Platform platform, Config config) {
            Preconditions.checkArgument(platform != null && config != null);
            // Platform compares by class name, so configuring the same platform twice keeps only
            // the later Config.
            configs.put(platform, config);
            return this;
        }

        /**
         * 初始化广告管理器类
         * @param platformManagerClassName 广告管理器类名
         */
        public Builder setPlatformManager(String platformManagerClassName) {
            Preconditions.checkArgument(!TextUtils.isEmpty(platformManagerClassName));
            pmClassName = platformManagerClassName;
            return this;
        }

        /**
         * 添加广告拦截器
         * @param interceptor 拦截器
         */
        public Builder intercepter(Interceptor interceptor) {
            Preconditions.checkArgument(interceptor != null);
            interceptors.add(interceptor);
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
