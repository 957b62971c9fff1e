/*
 * Collects the host Application and optional delegates through a fluent Builder, then freezes them
 * into an AppConfiguration whose package-private fields the DrunbilityApp constructor reads. The
 * Application is the only value checked, when the Builder is created. Every setter stores its
 * argument as given, including null, and returns the same Builder for chaining. Unset or null
 * delegates stay null here, and DrunbilityApp replaces each one with its package default.
 */
package com.selritra.drunbility.app;

import android.app.Application;

import com.selritra.drunbility.utils.Verify;

/**
 * 应用程序配置
 */
public class AppConfiguration {
    /**
     * Package-private and without getters, so only classes in this package, such as DrunbilityApp,
     * can read the configured values.
     */
    Application           application;
    AppApiHostDelegate    hostDelegate;
    ApiHttpClientDelegate httpClientDelegate;
    StatisticsDelegate    statisticsDelegate;
    AppUserDelegate       appUserDelegate;
    AppDatabaseDelegate   appDatabaseDelegate;
    AppDiaryDelegate      appDiaryDelegate;
    AppStyle              appStyle;
    /**
     * Starts configuration; this Application later becomes the Context that DrunbilityApp passes
     * to its helpers.
     */
    public static Builder newBuilder(Application application) {
        return new Builder(application);
    }

    public static class Builder {
        private Application           application;
        private AppApiHostDelegate    hostDelegate;
        private ApiHttpClientDelegate apiHttpClientDelegate;
        private StatisticsDelegate    statisticsDelegate;
        private AppUserDelegate       appUserDelegate;
        private AppDatabaseDelegate   appDatabaseDelegate;
        private AppDiaryDelegate      appDiaryDelegate;
        private AppStyle              appStyle;

        /**
         * Private so a Builder can only come from newBuilder; the Application passes through
         * Verify.checkNotNull before it is stored, while every other field starts as null.
         */
        private Builder(Application application) {
            this.application = Verify.checkNotNull(application);
        }

        /**
         * 设置Api主机(服务器)代理
         *
         * @param delegate
         * @return
         */
        public Builder setApiHostDelegate(AppApiHostDelegate delegate) {
            // Leaving this unset, or passing null, lets DrunbilityApp fall back to its default
            // host delegate; the same holds for each setter below.
            this.hostDelegate = delegate;
            return this;
        }

        /**
         * 设置Api Http Client代理
         *
         * @param httpClientDelegate
         * @return
         */
        public Builder setApiHttpClientDelegate(ApiHttpClientDelegate httpClientDelegate) {
            this.apiHttpClientDelegate = httpClientDelegate;
            return this;
        }

        /**
         * 设置统计相关代理
         *
         * @param statisticsDelegate
         * @return
         */
        public Builder setStatisticsDelegate(StatisticsDelegate statisticsDelegate) {
            this.statisticsDelegate = statisticsDelegate;
            return this;
        }

        /**
         * 设置数据库相关代理
         *
         * @param appDatabaseDelegate 默认数据库版本: 1  数据库名称: drunbility.db
         * @return
         */
        public Builder setAppDatabaseDelegate(AppDatabaseDelegate appDatabaseDelegate) {
            this.appDatabaseDelegate = appDatabaseDelegate;
            return this;
        }

        /**
         * 设置用户登录相关代理
         *
         * @param appUserDelegate
         * @return
         */
        public Builder setAppUserDelegate(AppUserDelegate appUserDelegate) {
            this.appUserDelegate = appUserDelegate;
            return this;
        }

        /**
         * 设置日记功能相关代理
         *
         * @param appDiaryDelegate
         * @return
         */
        public Builder setAppDiaryDelegate(AppDiaryDelegate appDiaryDelegate) {
            this.appDiaryDelegate = appDiaryDelegate;
            return this;
        }

        public Builder setAppStyle(AppStyle appStyle) {
            this.appStyle = appStyle;
            return this;
        }

        /**
         * Each call creates a new AppConfiguration from the Builder's current references, so
         * changing the Builder afterwards does not alter earlier results, though the delegate
         * objects themselves are shared.
         */
        public AppConfiguration build() {
            return new AppConfiguration(this);
        }
    }

    /**
     * Copies field by field; the builder's apiHttpClientDelegate is stored under the name
     * httpClientDelegate.
     */
    private AppConfiguration(Builder builder){
        this.application              = builder.application;
        this.hostDelegate             = builder.hostDelegate;
        this.httpClientDelegate       = builder.apiHttpClientDelegate;
        this.statisticsDelegate       = builder.statisticsDelegate;
        this.appUserDelegate          = builder.appUserDelegate;
        this.appDatabaseDelegate      = builder.appDatabaseDelegate;
        this.appDiaryDelegate         = builder.appDiaryDelegate;
        this.appStyle                 = builder.appStyle;
    }
}
