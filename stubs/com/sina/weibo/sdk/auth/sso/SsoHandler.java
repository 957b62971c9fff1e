/*
 * Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk), which is not served. Authorization needs
 * the Weibo client or its web page; the stand-in reaches neither, so it answers as the SDK does when
 * the client is not installed: an error to the listener.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private final Activity mActivity;
    private final AuthInfo mAuthInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        boolean installed = WeiboShareSDK.createWeiboAPI(mActivity, mAuthInfo.getAppKey()).isWeiboAppInstalled();
        listener.onWeiboException(new WeiboException(installed
                ? "The Weibo client can not be reached." : "The Weibo client is not installed."));
    }

    /**
     * The stand-in starts no activity, so no result is its own.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
