/*
 * Takes a one-time snapshot of device model, brand, OS version, screen size, telephony
 * identifiers, ANDROID_ID and a tablet flag in the constructor. The values are never refreshed,
 * and every getter returns what was captured then.
 */
package com.selritra.mobbdads.common.managers.status;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;

import com.selritra.mobbdads.common.utils.DeviceUtils;
import com.selritra.mobbdads.common.utils.PermissionsUtils;
import com.selritra.mobbdads.common.utils.Preconditions;
import com.selritra.mobbdads.common.utils.StringUtils;

public class DeviceStatus {
    private String mDeviceName;
    private String mDeviceBrand;
    private String mDeviceOS;
    private String mOSVersion;
    private int    mScreenWidth;
    private int    mScreenHeight;
    private String mDeviceSN;
    private String mDeviceCarrier;
    private String mDeviceSIM;
    private String mAndroidId;
    private String mHasTablet;

    public DeviceStatus(Context context) {
        // Fails unless READ_PHONE_STATE is granted, before any telephony identifier is read. When
        // this object is built from BDAdManager.init, that failure is caught there and init
        // returns false.
        Preconditions.checkState(PermissionsUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE),
                "Required Activity/Service/Permission Not Declared in AndroidManifest.xml");
        // Reads through the application context so this snapshot holds no reference to the
        // caller's context.
        initStatus(context.getApplicationContext());
    }

    private void initStatus(Context context) {
        mDeviceName     = DeviceUtils.getDeviceModel();
        mDeviceBrand    = DeviceUtils.getDeviceBrand();
        // The OS name is a constant, not something read from the device.
        mDeviceOS       = "android";
        mOSVersion      = DeviceUtils.getSDKVersion();
        mScreenWidth    = DeviceUtils.getScreenWidth(context);
        mScreenHeight   = DeviceUtils.getScreenHeight(context);
        mDeviceSN       = DeviceUtils.getIMEI(context);
        mDeviceCarrier  = DeviceUtils.getCarrier(context);
        mDeviceSIM      = DeviceUtils.getSimSerialNumber(context);
        // Settings.Secure.ANDROID_ID is read through the content resolver, and the result is
        // passed through StringUtils.makeSafe before being stored.
        mAndroidId      = StringUtils.makeSafe(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        // Stored as the string "1" or "0" rather than a boolean, the same encoding NetworkStatus
        // uses for its Wi-Fi flag.
        mHasTablet      = DeviceUtils.hasAndroidPad(context) ? "1" : "0";
    }

    public String deviceName() {
        return mDeviceName;
    }
    public String deviceBrand() {
        return mDeviceBrand;
    }
    public String deviceOS() {
        return mDeviceOS;
    }
    public String OSVersion() {
        return mOSVersion;
    }
    public int screenWidth() {
        return mScreenWidth;
    }
    public int screenHeight() {
        return mScreenHeight;
    }
    public String deviceSN() {
        return mDeviceSN;
    }
    public String deviceCarrier() {
        return mDeviceCarrier;
    }
    public String deviceSIM() {
        return mDeviceSIM;
    }
    public String androidId() {
        return mAndroidId;
    }
    public String hasTablet() {
        return mHasTablet;
    }
}
