/*
 * Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk), which is not served. Sharing needs the
 * Weibo client; the stand-in reaches none, so a share answers as the SDK does without the client: an
 * error to the listener, and nothing is sent. Whether the client is installed is asked of the
 * package manager. An answer the client hands back in an intent (EXTRA_ERR_CODE, EXTRA_ERR_MSG) is
 * read by handleWeiboResponse.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {
    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";

    private static final String WEIBO_PACKAGE_NAME = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareAPI(context);
    }

    private static class WeiboShareAPI implements IWeiboShareAPI {
        private final Context mContext;

        WeiboShareAPI(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            try {
                mContext.getPackageManager().getPackageInfo(WEIBO_PACKAGE_NAME, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * The stand-in's share API is the one the app speaks.
         */
        @Override
        public boolean isWeiboAppSupportAPI() {
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
            response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
            handler.onResponse(response);
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
            listener.onWeiboException(new WeiboException(isWeiboAppInstalled()
                    ? "The Weibo client can not be reached." : "The Weibo client is not installed."));
            return false;
        }
    }
}
