/*
 * Holds the library's configuration as a single lazily created instance. init builds that instance
 * from an AppConfiguration, filling each missing delegate with its package default, then
 * initialises the font and classification helpers. getApp returns the instance and throws if init
 * has not run yet, so init must come first. The constructor also seeds a UserInfo through the user
 * delegate and initialises file storage and app parameters with the Application context.
 */
package com.selritra.drunbility.app;

import android.content.Context;

import com.selritra.drunbility.Constants;
import com.selritra.drunbility.helper.ClassificationHelper;
import com.selritra.drunbility.helper.FileManager;
import com.selritra.drunbility.helper.FontManager;
import com.selritra.drunbility.model.UserInfo;
import com.selritra.drunbility.utils.Verify;

/**
 * 库初始化类
 */
public class DrunbilityApp {
    private static final String TAG = "DrunbilityApp";
    private Context               mContext;
    private AppApiHostDelegate    mApiHostDelegate;
    private ApiHttpClientDelegate mHttpClientDelegate;
    private StatisticsDelegate    mStatisticsDelegate;
    private AppUserDelegate       mAppUserDelegate;
    private AppDatabaseDelegate   mDbDelegate;
    private AppDiaryDelegate      mDiaryDelegate;
    private AppStyle              mAppStyle;
    /**
     * Assigned once by init; while it is null, getApp throws IllegalStateException.
     */
    private static DrunbilityApp drunbilityApp;
    /**
     * Seeded in the constructor and passed back to the user delegate on every getUserInfo call, so
     * the delegate can update it in place or return another object.
     */
    private UserInfo mUserInfo;
    /**
     * 初始化库配置
     *
     * @param configuration
     */
    public static void init(AppConfiguration configuration) {
        // The outer check skips the lock once the instance exists; the inner check stops a thread
        // that waited on the lock from building a second one. Later init calls, even with a
        // different configuration, change nothing.
        if (null == drunbilityApp) {
            synchronized (DrunbilityApp.class) {
                if (null == drunbilityApp) {
                    drunbilityApp = new DrunbilityApp(Verify.checkNotNull(configuration));
                    // These run only on the call that created the instance, and only after
                    // drunbilityApp has been assigned.
                    FontManager.init();
                    ClassificationHelper.init();
                }
            }
        }
    }

    public static DrunbilityApp getApp() {
        if (drunbilityApp == null) {
            throw new IllegalStateException("The DrunbilityApp not initialize.");
        }
        return drunbilityApp;
    }

    /**
     * Although public, this constructor does not register the instance; only init makes it visible
     * to getApp.
     */
    public DrunbilityApp(AppConfiguration configuration) {
        this.mContext = configuration.application;
        this.mApiHostDelegate       = configuration.hostDelegate;
        this.mHttpClientDelegate    = configuration.httpClientDelegate;
        this.mStatisticsDelegate    = configuration.statisticsDelegate;
        this.mAppUserDelegate       = configuration.appUserDelegate;
        this.mDbDelegate            = configuration.appDatabaseDelegate;
        this.mDiaryDelegate         = configuration.appDiaryDelegate;
        this.mAppStyle              = configuration.appStyle;
        // Each null delegate falls back to its package default, so none of the delegate getters
        // below returns null.
        if (null == mApiHostDelegate)       mApiHostDelegate    = new DefaultApiHostDelegate();
        if (null == mHttpClientDelegate)    mHttpClientDelegate = new DefaultApiHttpClientDelegate();
        if (null == mStatisticsDelegate)    mStatisticsDelegate = new DefaultStatisticsDelegate();
        if (null == mAppUserDelegate)       mAppUserDelegate    = new DefaultAppUserDelegate();
        if (null == mDbDelegate)            mDbDelegate         = new DefaultAppDatabaseDelegate();
        if (null == mDiaryDelegate)         mDiaryDelegate      = new DefaultAppDiaryDelegate();
        if (null == mAppStyle)              mAppStyle           = new DefaultAppStyle();

        // Must follow the fallbacks so mAppUserDelegate is set; with the default user delegate the
        // new UserInfo comes back unchanged. userId is then set to 0 whatever the delegate
        // returned.
        this.mUserInfo = mAppUserDelegate.getUserInfo(new UserInfo());
        this.mUserInfo.userId = 0;
        // Both receive the Application that the Builder passed through Verify.checkNotNull.
        FileManager.init(mContext);
        Constants.AppParams.init(mContext);
    }

    public ApiHttpClientDelegate getHttpClientDelegate() {
        return mHttpClientDelegate;
    }

    public AppApiHostDelegate getApiHost() {
        return mApiHostDelegate;
    }

    public StatisticsDelegate getStatistics() {
        return mStatisticsDelegate;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 获取当前用户信息
     *
     * @return
     */
    public UserInfo getUserInfo() {
        // Asks the delegate on every call instead of returning mUserInfo directly; with the
        // default delegate this is the stored object, whose userId is 0.
        return mAppUserDelegate.getUserInfo(mUserInfo);
    }

    public AppUserDelegate getUserDelegate() {
        return this.mAppUserDelegate;
    }

    public AppDatabaseDelegate getDbDelegate() {
        return mDbDelegate;
    }

    public AppDiaryDelegate getDiaryDelegate() {
        return mDiaryDelegate;
    }

    public AppStyle getStyle() {
        return mAppStyle;
    }

}
