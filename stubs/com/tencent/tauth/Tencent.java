/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which is not served. Sign-in and share
 * need the QQ client; the stand-in reaches no client, so they answer as the SDK does when the client
 * is not installed: an error to the listener. Whether SSO is supported is whether the QQ package is
 * installed.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** The stand-in's error code: the QQ client can't be reached. */
    public static final int ERROR_NO_CLIENT = -6;

    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

    private final QQToken mToken = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSupportSSOLogin(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(noClient(activity));
    }

    public void loginServerSide(Activity activity, String scope, IUiListener listener) {
        listener.onError(noClient(activity));
    }

    public void logout(Context context) {
        mToken.setAccessToken(null, "0");
        mToken.setOpenId(null);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(noClient(activity));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(noClient(activity));
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(noClient(activity));
    }

    /**
     * The stand-in starts no activity, so no result is its own: false.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    private UiError noClient(Activity activity) {
        String message = isSupportSSOLogin(activity) ? "The QQ client can not be reached." : "The QQ client is not installed.";
        return new UiError(ERROR_NO_CLIENT, message, null);
    }
}
