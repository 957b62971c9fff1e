/*
 * Static helpers that read the app's package info and manifest meta-data, the system build, the
 * current locale, the screen's display metrics and the Wi-Fi and telephony identifiers. Each call
 * asks the platform afresh through the Context it is given, and nothing is cached between calls.
 * The package, meta-data, MAC and IMEI reads catch any Exception, pass it to DLog.e and fall back
 * to null, "" or 0, so callers get a value instead of an exception. The locale and screen reads
 * have no such guard.
 */
package com.selritra.drunbility.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The app's version, the device and its screen.
 */
public final class DeviceUtils {

    /**
     * Tag passed to DLog.e by every catch block in this class.
     */
    private static final String TAG = "DeviceUtils";

    /**
     * Shared by both version getters. Flags 0 asks for the bare PackageInfo with no extra
     * sections. A failure of any kind is logged and turned into null, which the callers map to
     * their defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            DLog.e(TAG, "The package info error.", e);
            return null;
        }
    }

    /**
     * The versionName of the app's manifest, or "" when it can't be read.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing PackageInfo and a null versionName both give "", so callers never see null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The versionCode of the app's manifest, or 0 when it can't be read.
     */
    public static int getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An unreadable package gives 0, which looks the same to a caller as a real versionCode of
        // 0.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The API level of the system, e.g. "23".
     */
    public static String getSDKVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * The value of an application meta-data entry of the manifest as a string, or null when there
     * is none.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is needed here, because without it the platform leaves
            // ApplicationInfo.metaData null and every key would come back null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A key present with a null value counts as absent. Values that are not strings, such
            // as an integer written in the manifest, go through String.valueOf, so 10 becomes
            // "10".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            // The key is logged with the failure, and control then falls through to the null
            // return.
            DLog.e(TAG, "The meta data error.[%s]", key, e);
        }
        return null;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    public static String getCountry(Context context) {
        return getLocale(context).getCountry();
    }

    /**
     * Language and country both come from the locale of the resources' current configuration, so a
     * zh_CN locale gives "zh" and "CN". The JVM default locale is used when the configuration has
     * none.
     */
    private static Locale getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault() : locale;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenDensityDpi(Context context) {
        return getDisplayMetrics(context).densityDpi;
    }

    /**
     * Width, height and density all come from this DisplayMetrics of the context's resources:
     * width and height in pixels, density in dots per inch.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The Wi-Fi MAC address, or "" when the system does not give it.
     */
    public static String getMacAddress(Context context) {
        try {
            // The application context is used for the Wi-Fi service, so the lookup does not tie
            // the service to an activity that was passed in.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // A missing service or missing connection info ends, like a null address, in the ""
            // fallback.
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
                return wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            DLog.e(TAG, "The mac address error.", e);
        }
        return "";
    }

    /**
     * The IMEI, or "" without the phone permission or a phone.
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service and a null device id both end in the "" return. Any
            // exception is logged before that return.
            String imei = telephonyManager == null ? null : telephonyManager.getDeviceId();
            if (imei != null) {
                return imei;
            }
        } catch (Exception e) {
            DLog.e(TAG, "The imei error.", e);
        }
        return "";
    }

    private DeviceUtils() {
        // Throwing here stops even a reflective construction from producing an instance.
        throw new AssertionError("no instance!");
    }
}
