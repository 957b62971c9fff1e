/*
 * Holds one process-wide manager. Its init checks that the host app declares the ad activity, the
 * download service and the required permissions, then builds the app, device, location and network
 * snapshots plus the plugin and ST helpers, which the getters expose. mContext is set only after
 * every helper constructor has returned, so it doubles as the "initialized" flag: a failed init
 * leaves it null and a later call tries again. Callers must run init successfully before using the
 * getters, which otherwise return null.
 */
package com.selritra.mobbdads.common.managers;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.selritra.mobbdads.ads.ADActivity;
import com.selritra.mobbdads.common.DownloadService;
import com.selritra.mobbdads.common.managers.plugin.PM;
import com.selritra.mobbdads.common.managers.st.ST;
import com.selritra.mobbdads.common.managers.status.AppStatus;
import com.selritra.mobbdads.common.managers.status.DeviceStatus;
import com.selritra.mobbdads.common.managers.status.LocationStatus;
import com.selritra.mobbdads.common.managers.status.NetworkStatus;
import com.selritra.mobbdads.common.utils.BDLog;
import com.selritra.mobbdads.common.utils.PermissionsUtils;

public class BDAdManager {
    private static final BDAdManager INSTANCE = new BDAdManager();
    private Context mContext;

    private LocationStatus mLocationStatus;
    private DeviceStatus mDeviceStatus;
    private AppStatus mAppStatus;
    private NetworkStatus mNetworkStatus;
    private ST mSt;
    private PM mPM;

    public static BDAdManager get() {
        return INSTANCE;
    }

    private BDAdManager() {}

    /**
     * Synchronized so concurrent callers cannot both pass the mContext check and build the helpers
     * twice. Once initialized it returns true at once and ignores the new arguments, so the appId
     * from the first successful call is kept.
     */
    public synchronized boolean init(Context context, String appId) {
        if (mContext != null) {
            return true;
        }
        if (context == null || TextUtils.isEmpty(appId)) {
            BDLog.e("Context And APPID should Never Be NULL while init BDAdManager!");
            return false;
        }
        // 检查ADActivity是否存在于包中
        Intent intent = new Intent(context, ADActivity.class);
        // resolveActivity returns null when no manifest entry matches this explicit component,
        // which is how an undeclared activity is detected.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            BDLog.e("Required ADActivity Not Declared in AndroidManifest.xml");
            return false;
        }
        // 检查DownloadService是否存在于包中
        Intent serviceIntent = new Intent(context, DownloadService.class);
        // A null ResolveInfo means no declared service matches the explicit DownloadService
        // intent.
        ResolveInfo resolveInfo = context.getPackageManager().resolveService(serviceIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            BDLog.e("Required DownloadService Not Declared in AndroidManifest.xml");
            return false;
        }
        // check Permissions
        if (!PermissionsUtils.checkPermission(context, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            BDLog.e("Required Permission Not Declared in AndroidManifest.xml");
            return false;
        }
        // The helper constructors check their own permissions through Preconditions.checkState.
        // Catching Throwable turns any failure there, or in the utilities they call, into a false
        // return instead of a crash.
        try {
            mAppStatus = new AppStatus(context, appId);
            mDeviceStatus = new DeviceStatus(context);
            mLocationStatus = new LocationStatus(context);
            mNetworkStatus = new NetworkStatus(context);
            mSt = new ST(context);
            mPM = new PM(context);
            // Assigned last so that mContext becomes non-null only when every step above has
            // succeeded.
            mContext = context.getApplicationContext();
        } catch (Throwable e) {
            BDLog.e("BDAdManager init error.", e);
            return false;
        }
        return true;
    }

    /**
     * Each getter returns the object built during init, or null if init has not yet succeeded.
     */
    public NetworkStatus network() {
        return mNetworkStatus;
    }
    public LocationStatus location() {
        return mLocationStatus;
    }
    public DeviceStatus device() {
        return mDeviceStatus;
    }
    public AppStatus app() {
        return mAppStatus;
    }
    public Context context() {
        return mContext;
    }

    public ST ST() {
        return mSt;
    }
    public PM PM() {
        return mPM;
    }
}
