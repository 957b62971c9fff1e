/*
 * Reads the host app's package name and version name once at construction and stores them with the
 * caller-supplied appId. Later reads return these stored values unchanged.
 */
package com.selritra.mobbdads.common.managers.status;

import android.content.Context;

import com.selritra.mobbdads.common.utils.AppUtils;

public class AppStatus {
    private Context mContext;
    private String  mAppId;
    private String  mPackageName;
    private String  mAppVersion;

    public AppStatus(Context context, String appId) {
        // Keeps the application context rather than the caller's context, so no activity is
        // retained.
        this.mContext = context.getApplicationContext();
        this.mAppId = appId;
        init();
    }

    private void init() {
        AppUtils.AppInfo appInfo = AppUtils.getAppInfo(mContext);
        // If AppUtils returns null, the package name and version stay null, while appId is still
        // stored.
        if (appInfo != null) {
            mPackageName = appInfo.getPackageName();
            mAppVersion = appInfo.getVersionName();
        }
    }

    public String appId() {
        return mAppId;
    }

    public String packageName() {
        return mPackageName;
    }

    public String appVersion() {
        return mAppVersion;
    }
}
