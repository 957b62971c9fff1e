/*
 * Static readers of the device model, brand, OS release, screen size, telephony identifiers,
 * tablet size class and wifi MAC address. Each one reads a Build constant or queries the resources
 * or a system service through the passed Context. The telephony and interface lookups catch their
 * own failures, log a warning and end in an empty string. The readers share no state, so they can
 * be called in any order.
 */
package com.selritra.mobbdads.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Device facts for the ad request. Nothing here throws or returns null: a value the system
 * withholds (no permission, no SIM, no radio) is "" or 0.
 */
public class DeviceUtils {

    /**
     * A static-only class; the constructor throws even when it is reached through reflection.
     */
    private DeviceUtils() {
        throw new AssertionError("no instance!");
    }

    public static String getDeviceModel() {
        return StringUtils.makeSafe(Build.MODEL);
    }

    public static String getDeviceBrand() {
        return StringUtils.makeSafe(Build.BRAND);
    }

    /**
     * The OS release, e.g. "7.1.2", which the request splits into major, minor and micro.
     */
    public static String getSDKVersion() {
        return StringUtils.makeSafe(Build.VERSION.RELEASE);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The value comes from the resources' current display metrics, so it follows the present
        // orientation: width and height swap when the device rotates.
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * The phone's IMEI; where the system won't give it, the Android id, which the client also sends
     * as the Android id.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Without the phone-state permission, getDeviceId throws SecurityException; the
                // catch turns that into the Android id fallback below.
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            BDLog.w("DeviceUtils getIMEI error." + e.getMessage());
        }
        // A null IMEI and an empty IMEI both fall through to the Android id, so the result is ""
        // only when both sources fail.
        if (imei == null || imei.length() == 0) {
            try {
                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                BDLog.w("DeviceUtils get android id error." + e.getMessage());
            }
        }
        return StringUtils.makeSafe(imei);
    }

    /**
     * The name of the network operator, e.g. "中国移动".
     */
    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // The operator name can be empty when there is no SIM or no registration; makeSafe
                // only guards against null.
                return StringUtils.makeSafe(tm.getNetworkOperatorName());
            }
        } catch (Exception e) {
            BDLog.w("DeviceUtils getCarrier error." + e.getMessage());
        }
        return "";
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSimSerialNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Needs the phone-state permission; a SecurityException lands in the catch and the
                // method returns "".
                return StringUtils.makeSafe(tm.getSimSerialNumber());
            }
        } catch (Exception e) {
            BDLog.w("DeviceUtils getSimSerialNumber error." + e.getMessage());
        }
        return "";
    }

    /**
     * A large or extra-large screen counts as a tablet.
     */
    public static boolean hasAndroidPad(Context context) {
        // The mask keeps only the size-class bits. The SIZE constants grow from small to xlarge,
        // so the test below covers both large and xlarge.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The hardware address of the wifi interface as "aa:bb:cc:dd:ee:ff", or "".
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                // Only the interface named wlan0 is used, matched case-insensitively; on a device
                // whose wifi interface has another name, the result is "".
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    // A wlan0 without a hardware address ends the search at once.
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // For a Byte, %02x gives two lowercase hex digits and treats the value as
                    // unsigned, so -1 prints as "ff" and 10 as "0a".
                    builder.append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            BDLog.w("DeviceUtils getMacAddress error." + e.getMessage());
        }
        // Reached when no wlan0 exists or when listing the interfaces fails.
        return "";
    }
}
