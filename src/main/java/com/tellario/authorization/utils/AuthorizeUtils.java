package com.tellario.authorization.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.platform.PlatformHandler;

/**
 * Checks the library makes before a request. The methods without a context use AuthorizeSDK's.
 */
public class AuthorizeUtils {
    private static final String LOG_TAG = "AuthorizeUtils:";

    /**
     * A new handler through its no-argument constructor, or null when it can not be made.
     */
    public static PlatformHandler generatePlatformHandler(Class<? extends PlatformHandler> platformClass) {
        try {
            return platformClass.newInstance();
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The generatePlatformHandler error.[class:" + platformClass + "]", e);
        }
        return null;
    }

    public static boolean checkPermission(String permission) {
        Context context = AuthorizeSDK.getAPI().getContext();
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the device has a connected network.
     */
    public static boolean checkConnected() {
        Context context = AuthorizeSDK.getAPI().getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Whether the package is installed.
     */
    public static boolean checkInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
