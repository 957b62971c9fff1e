/*
 * Base PlatformHandler whose methods do nothing or give fixed answers, so a platform subclass
 * overrides only what it supports. onCreate stores the PlatformConfig.Platform that getConfig
 * returns later. The Fragment form of authorize and the typed share both pass through to the
 * simpler overloads. checkInstalled and isAuthorize log and return false, getRequestCode returns
 * 0, and isSupportAuth returns true unless overridden.
 */
package com.tellario.authorization.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.callback.CAuthCallback;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.utils.CALog;

public abstract class AuthorizeHandler implements PlatformHandler{

    private static final String LOG_TAG = "AuthorizeHandler:";

    private PlatformConfig.Platform mConfig;

    @Override
    public void onCreate(PlatformConfig.Platform platform) {
        mConfig = platform;
    }

    @Override
    public PlatformConfig.Platform getConfig() {
        return mConfig;
    }

    @Override
    public void authorize(Activity activity, CAuthCallback authCallback) {
    }

    @Override
    public void authorize(Fragment fragment, CAuthCallback authCallback) {
        // Uses the host activity, so the fragment must be attached when this is called.
        authorize(fragment.getActivity(),authCallback);
    }

    @Override
    public void deleteAuth(Context context ,CAuthCallback authCallback) {
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
    }

    @Override
    public void getPlatformInfo(Activity activity, CAuthCallback authCallback) {
        CALog.d(LOG_TAG, "Call getPlatformInfo method!");
    }

    @Override
    public boolean checkInstalled(Context context) {
        CALog.e(LOG_TAG,"This platform is not support query!");
        return false;
    }

    @Override
    public boolean isAuthorize(Context context) {
        CALog.e(LOG_TAG,"This platform is not support query!");
        return false;
    }

    @Override
    public boolean share(AuthorizeType authorizeType,Activity activity, ShareContent shareContent, CAShareCallback shareCallback) {
        // The platform type is dropped here, so a subclass that needs it overrides this overload.
        // Otherwise the three-argument form is called, and it returns false, meaning no share was
        // started.
        return share(activity,shareContent,shareCallback);
    }

    public boolean share(Activity activity, ShareContent shareContent, CAShareCallback shareCallback) {
        return false;
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public boolean isSupportAuth(Activity activity) {
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
