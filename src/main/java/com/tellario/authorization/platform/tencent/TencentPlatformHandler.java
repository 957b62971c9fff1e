/*
 * Connects the SDK's authorize, profile, logout and share requests to the Tencent QQ SDK.
 * authorize and share only store the callback or a ShareAid and launch TencentEventActivity with a
 * request type; the Tencent login and share calls themselves are made in postAuthRequest and
 * postShareRequest, which need an Activity. Results come back through the Tencent IUiListener
 * classes below, and onActivityResultData routes activity results to an AuthorizeListener or a
 * ShareListener by request code. A successful login fills mAuthorizeInfo, saves the token through
 * TencentPreferences, reports ACTION_AUTHORIZE and then chains getPlatformInfo, whose
 * UserInfoListener reports the profile merged over a copy of that map. onCreate must run before
 * anything else because it builds the Tencent instance, the map and the preferences that every
 * other method uses.
 */
package com.tellario.authorization.platform.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.callback.CAuthCallback;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.exception.AuthorizeException;
import com.tellario.authorization.exception.AuthorizeException.ErrorCode;
import com.tellario.authorization.platform.AuthorizeHandler;
import com.tellario.authorization.platform.PlatformConfig;
import com.tellario.authorization.utils.AuthorizeUtils;
import com.tellario.authorization.utils.CALog;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The Tencent platform request handler.
 */
public class TencentPlatformHandler extends AuthorizeHandler {
    private static final String LOG_TAG = "TencentPlatformHandler:";
    public static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    /**
     * Latest login fields, written by AuthorizeListener and copied as the base of every profile
     * map; cleared at the start of each login result and nulled in onDestroy.
     */
    private Map<String, String> mAuthorizeInfo;
    protected Tencent mTencentAPI;
    protected Context mContext;
    /**
     * Callback stored by authorize and read later by postAuthRequest and onActivityResultData; it
     * is nulled here only on the error path of postAuthRequest.
     */
    private CAuthCallback mCAuthCallback;
    protected PlatformConfig.QQZone mTencentConfig;
    protected AuthorizeType mAuthorizeType;
    /**
     * Per-type store of access_token, expires_in and openid, filled on construction and written
     * after each successful login.
     */
    private TencentPreferences mPreferences;
    /**
     * Pending share request set by share and read by postShareRequest and onActivityResultData;
     * listeners set it back to null once they report an outcome.
     */
    private ShareAid mShareAid;

    @Override
    public void onCreate(PlatformConfig.Platform platformConfig) {
        super.onCreate(platformConfig);
        mAuthorizeInfo = new HashMap<>();
        mContext = AuthorizeSDK.getAPI().getContext();
        mAuthorizeType = platformConfig.getType();
        // The config must be a PlatformConfig.QQZone, otherwise this cast throws
        // ClassCastException and the handler is left half built.
        mTencentConfig = (PlatformConfig.QQZone) platformConfig;
        // Single Tencent instance built from the configured appId; login, logout, token setup,
        // user info and sharing all go through it.
        mTencentAPI = Tencent.createInstance(mTencentConfig.appId, mContext);
        // The preference file name includes the authorize type, so each type registered with this
        // handler keeps its own saved token.
        mPreferences = new TencentPreferences(mContext, mAuthorizeType.toString());
    }

    @Override
    public void authorize(Activity activity, CAuthCallback callback) {
        // No Tencent call happens here: the callback is kept for postAuthRequest, which runs once
        // TencentEventActivity starts with REQUEST_TYPE_AUTH.
        mCAuthCallback = callback;
        TencentEventActivity.launch(activity, TencentEventActivity.REQUEST_TYPE_AUTH);
    }

    public void onRequestError(int errorCode) {

    }

    public void postAuthRequest(Activity activity) {
        try {
            // isAuthorize returns false for every context, so this branch always starts a fresh
            // login.
            if (!isAuthorize(activity)) {
                // Passes the SDK context, not the activity, so the check is an SSO check only when
                // that context is an Activity and a QQ package check otherwise.
                if (checkInstalled(mContext)) {
                    //手机安装QQ客户端
                    mTencentAPI.login(activity,"all", new AuthorizeListener(mCAuthCallback));
                }else{
                    // Without a usable client, login goes through the server-side flow with the
                    // same "all" scope and listener.
                    mTencentAPI.loginServerSide(activity,"all", new AuthorizeListener(mCAuthCallback));
                }
            } else {
                getPlatformInfo(activity, mCAuthCallback);
            }

        } catch (Exception e) {
            // Any exception from the login call is reported as ERR_CODE_AUTH_FAILURE and the
            // stored callback is dropped.
            CALog.e(LOG_TAG, "The Tencent platform authorize error.", e);
            if (mCAuthCallback != null) {
                mCAuthCallback.onError(mTencentConfig.getType(), CAuthCallback.ACTION_AUTHORIZE, AuthorizeException
                        .convert(ErrorCode.ERR_CODE_AUTH_FAILURE, "The Tencent platform authorize error.", e));
                mCAuthCallback = null;
            }
        }
    }

    @Override
    public void deleteAuth(Context context, CAuthCallback callback) {
        try {
            // Logs out the Tencent instance only; the values saved in mPreferences are left as
            // they are.
            mTencentAPI.logout(context);
            if (callback != null) {
                // A successful logout is reported as ACTION_DELETE with no data map.
                callback.onCompleted(mTencentConfig.getType(), CAuthCallback.ACTION_DELETE, null);
            }
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The Tencent platform deleteAuth error .", e);
            if (callback != null) {
                callback.onError(mTencentConfig.getType(), CAuthCallback.ACTION_DELETE, AuthorizeException
                        .convert(ErrorCode.ERR_CODE_AUTH_FAILURE, "The Tencent platform delete authorize error.", e));
            }
        }
    }

    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        CALog.d(LOG_TAG, "The Tencent platform author onActivityResult deprecated, " +
                "will do nothing. [requestCode:%s,resultCode:%s]", requestCode, resultCode);

        //返回的是授权结果
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new AuthorizeListener(mCAuthCallback));
        } else {
            // With no pending share the ShareListener gets a null callback and reports nothing;
            // its type is the handler's type, not the pending share's type.
            Tencent.onActivityResultData(requestCode, resultCode, data, new ShareListener(mShareAid != null ? mShareAid.callback : null, mAuthorizeType));
        }
    }

    @Override
    public void getPlatformInfo(Activity activity, CAuthCallback callback) {
        // isAuthorize always returns false, so the saved token is not restored here and the
        // request uses whatever token the Tencent instance already holds, such as the one set by
        // initOpenidAndToken.
        if (isAuthorize(activity)) {
            try {
                String access_token = mPreferences.getAccessToken();
                String expires_in = mPreferences.getExpiresIn();
                String uuid = mPreferences.getOpenId();
                // The saved token is applied only when token, expiry and openid are all non-empty,
                // so a partial record never overwrites the current one.
                if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(uuid)) {
                    mTencentAPI.setAccessToken(access_token, expires_in);
                    mTencentAPI.setOpenId(uuid);
                }
            } catch (Exception e) {
                CALog.e(LOG_TAG, "The set authorize info error .", e);
            }
        }
        // The activity argument is used only by isAuthorize, which is why AuthorizeListener can
        // call this with null; the request is signed by the token from getQQToken.
        UserInfo info = new UserInfo(mContext, mTencentAPI.getQQToken());
        info.getUserInfo(new UserInfoListener(callback));
    }

    @Override
    public boolean isAuthorize(Context context) {
        return false;
    }

    @Override
    public int getRequestCode() {
        return 10001;
    }

    @Override
    public boolean checkInstalled(Context context) {
        // An Activity allows Tencent's own SSO support check; any other context falls back to
        // looking for the QQ package.
        if (context instanceof Activity) {
            return mTencentAPI.isSupportSSOLogin((Activity) context);
        } else {
            return AuthorizeUtils.checkInstalled(context, QQ_PACKAGE_NAME);
        }
    }

    /**
     * 是否支持QQ授权
     *
     * @param activity activity
     * @return 结果
     */
    @Override
    public boolean isSupportAuth(Activity activity) {
        return mTencentAPI.isSupportSSOLogin(activity);
    }

    @Override
    @Deprecated
    public void onNewIntent(Intent intent) {
        // Only logs; the Tencent flow here does not use new intents.
        CALog.e(LOG_TAG, "The Tencent platform onNewIntent Deprecated .will do nothing.");
    }

    /**
     * QQ授权监听
     */
    class AuthorizeListener implements IUiListener {
        /**
         * Callback captured at creation; it is nulled after an error or cancel so each of those is
         * reported at most once through this listener.
         */
        private CAuthCallback mCallback;

        AuthorizeListener(CAuthCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onComplete(Object o) {
            // A missing or non-JSON result is turned into a UiError and sent through onError, so
            // the caller sees ERR_CODE_AUTH_FAILURE instead of a ClassCastException.
            if (o == null || !(o instanceof JSONObject)) {
                UiError error = new UiError(110501, "The get authorization info error.", " onComplete(Object o) o not instanceof JOSNObject");
                onError(error);
                return;
            }

            try {
                JSONObject response = (JSONObject) o;
                /*
                 * 返回参数:
                 * ret: 是=0,否=！0
                 * pay_token
                 * openid: 用户唯一标识
                 * msg: 返回失败时的内容
                 * pfkey: 用户支付的时候需要
                 * expires_in: 过期时间，单位秒
                 * pf
                 * access_token
                 */

                mAuthorizeInfo.clear();
                // Only keys present in the response are copied, each read as a string; a missing
                // key is absent from the map rather than null.
                if (response.has("ret")) mAuthorizeInfo.put("ret", response.getString("ret"));
                if (response.has("pay_token")) mAuthorizeInfo.put("pay_token", response.getString("pay_token"));
                if (response.has("pf")) mAuthorizeInfo.put("pf", response.getString("pf"));
                if (response.has("expires_in")) mAuthorizeInfo.put("expires_in", response.getString("expires_in"));
                if (response.has("openid")) mAuthorizeInfo.put("openid", response.getString("openid"));
                if (response.has("pfkey")) mAuthorizeInfo.put("pfkey", response.getString("pfkey"));
                if (response.has("msg")) mAuthorizeInfo.put("msg", response.getString("msg"));
                if (response.has("access_token")) mAuthorizeInfo.put("access_token", response.getString("access_token"));
                // The token must be set on the Tencent instance before the chained
                // getPlatformInfo, because UserInfo is built from getQQToken.
                initOpenidAndToken(response);
                // Saves access_token, expires_in and openid through a synchronous commit before
                // the caller is told.
                mPreferences.setAuthData(mAuthorizeInfo).commit();
                if (mCallback != null) {
                    // The caller gets the shared map itself, so its contents change when the next
                    // login clears and refills it, and onDestroy clears it.
                    mCallback.onCompleted(mAuthorizeType, CAuthCallback.ACTION_AUTHORIZE, mAuthorizeInfo);
                }
                // mCallback is still set on success, so the same callback receives a second
                // result, ACTION_GET_PROFILE, from the profile request.
                getPlatformInfo(null, mCallback);
            } catch (Exception e) {
                CALog.e(LOG_TAG, "The Tencent platform author error.", e);
                if (mCallback != null) {
                    mCallback.onError(mAuthorizeType, CAuthCallback.ACTION_AUTHORIZE, AuthorizeException
                            .convert(ErrorCode.ERR_CODE_AUTH_FAILURE, "The Tencent platform author error.", e));
                    mCallback = null;
                }
            }

        }

        @Override
        public void onError(UiError uiError) {
            if (mCallback != null) {
                mCallback.onError(mAuthorizeType, CAuthCallback.ACTION_AUTHORIZE, AuthorizeException
                        .convert(ErrorCode.ERR_CODE_AUTH_FAILURE, "The Tencent platform author error.", new TencentException(uiError)));
                mCallback = null;
            }
        }

        @Override
        public void onCancel() {
            if (mCallback != null) {
                mCallback.onCancel(mAuthorizeType, CAuthCallback.ACTION_AUTHORIZE);
                mCallback = null;
            }
        }
    }


    class UserInfoListener implements IUiListener {
        private CAuthCallback mCallback;

        UserInfoListener(CAuthCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onComplete(Object o) {
            try {
                // Thrown into the catch below so a bad result is reported as
                // ERR_CODE_GET_PROFILE_FAILURE.
                if (o == null || !(o instanceof JSONObject)) {
                    throw new RuntimeException("o == null || !(o instanceof JSONObject)");
                }
                JSONObject result = (JSONObject) o;
                // Starts from a copy of the login fields, so the profile map holds the token
                // fields plus profile fields; profile ret and msg replace the login values with
                // the same keys.
                Map<String, String> userInfo = new HashMap<>(mAuthorizeInfo);
                if (result.has("is_yellow_year_vip")) {
                    userInfo.put("is_yellow_year_vip", result.getString("is_yellow_year_vip"));
                }
                if (result.has("ret")) {
                    userInfo.put("ret", result.getString("ret"));
                }
                if (result.has("figureurl_qq_1")) {
                    userInfo.put("figureurl_qq_1", result.getString("figureurl_qq_1"));
                }
                if (result.has("figureurl_qq_2")) {
                    userInfo.put("figureurl_qq_2", result.getString("figureurl_qq_2"));
                }
                if (result.has("nickname")) {
                    userInfo.put("nickname", result.getString("nickname"));
                }
                if (result.has("yellow_vip_level")) {
                    userInfo.put("yellow_vip_level", result.getString("yellow_vip_level"));
                }
                if (result.has("msg")) {
                    userInfo.put("msg", result.getString("msg"));
                }
                if (result.has("figureurl_1")) {
                    userInfo.put("figureurl_1", result.getString("figureurl_1"));
                }
                if (result.has("vip")) {
                    userInfo.put("vip", result.getString("vip"));
                }
                if (result.has("level")) {
                    userInfo.put("level", result.getString("level"));
                }
                if (result.has("figureurl_2")) {
                    userInfo.put("figureurl_2", result.getString("figureurl_2"));
                }
                if (result.has("is_yellow_vip")) {
                    userInfo.put("is_yellow_vip", result.getString("is_yellow_vip"));
                }
                if (result.has("gender")) {
                    userInfo.put("gender", result.getString("gender"));
                }
                if (result.has("figureurl")) {
                    userInfo.put("figureurl", result.getString("figureurl"));
                }
                // The callback is cleared after reporting, so each listener delivers one profile
                // outcome.
                if (mCallback != null) {
                    mCallback.onCompleted(mAuthorizeType, CAuthCallback.ACTION_GET_PROFILE, userInfo);
                    mCallback = null;
                }
            } catch (Exception e) {
                CALog.e(LOG_TAG, "The Tencent platform get user info error.", e);
                if (mCallback != null) {
                    mCallback.onError(mAuthorizeType, CAuthCallback.ACTION_GET_PROFILE, AuthorizeException
                            .convert(ErrorCode.ERR_CODE_GET_PROFILE_FAILURE, "The Tencent platform get user info error.", e));
                    mCallback = null;
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (mCallback != null) {
                mCallback.onError(mAuthorizeType, CAuthCallback.ACTION_GET_PROFILE, AuthorizeException
                        .convert(ErrorCode.ERR_CODE_GET_PROFILE_FAILURE, "The Tencent platform get user info error.", new TencentException(uiError)));
                mCallback = null;
            }
        }

        @Override
        public void onCancel() {
            if (mCallback != null) {
                mCallback.onCancel(mAuthorizeType, CAuthCallback.ACTION_GET_PROFILE);
                mCallback = null;
            }
        }
    }

    /**
     * init Tencent Access token and OpenId.
     *
     * @param values
     */
    private void initOpenidAndToken(JSONObject values) {
        try {
            // getString throws when a key is missing; the exception is only logged, so the caller
            // still gets the authorize result but the profile request runs without this token.
            String token = values.getString("access_token");
            String expires = values.getString("expires_in");
            String openId = values.getString("openid");
            // All three values must be non-empty before the Tencent instance is updated, so a
            // partial response leaves the previous token in place.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencentAPI.setAccessToken(token, expires);
                mTencentAPI.setOpenId(openId);
            }
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The tencent platform initOpenidAndToken error.", e);
        }
    }


    @Override
    public void onDestroy() {
        // After these lines any handler call that uses the Tencent instance, the map or the
        // preferences fails with NullPointerException until onCreate runs again.
        mTencentAPI = null;
        mContext = null;
        mAuthorizeInfo.clear();
        mAuthorizeInfo = null;
        // Only drops the SharedPreferences reference; the saved token stays on disk for the next
        // onCreate.
        mPreferences.onDestroy();
        mPreferences = null;
    }


    @Override
    public boolean share(AuthorizeType type, Activity activity, ShareContent shareContent, CAShareCallback callback) {
        // The activity is an Activity, so this asks Tencent whether SSO is supported on it.
        if (checkInstalled(activity)) {
            // Each call replaces any pending share, so only the latest request's content and
            // callback are used by postShareRequest.
            mShareAid = new ShareAid();
            mShareAid.type = type;
            mShareAid.shareContent = shareContent;
            mShareAid.callback = callback;
            TencentEventActivity.launch(activity, TencentEventActivity.REQUEST_TYPE_SHARE);
        } else {
            if (callback != null) {
                callback.onError(type, AuthorizeException
                        .convert(ErrorCode.ERR_CODE_NOT_INSTALL_CLIENT, "The QQShareParams not install client."));
            }
        }
        // Returns true on both branches; a missing client is reported only through the callback.
        return true;
    }

    public void postShareRequest(Activity activity) {
        try {
            // Checked again because the client can be removed between share and the launched
            // activity starting.
            if (checkInstalled(activity)) {
                TencentShareParams shareParams = TencentShareParams.convert(mShareAid.shareContent, mShareAid.type);
                Bundle bundle = shareParams.buildParams();
                // QQ and QQ_FACE go to shareToQQ; any other type goes to Qzone, where image
                // content uses publishToQzone and the rest uses shareToQzone.
                if (mShareAid.type == AuthorizeType.QQ || mShareAid.type == AuthorizeType.QQ_FACE) {
                    mTencentAPI.shareToQQ(activity, bundle, new ShareListener(mShareAid.callback, mShareAid.type));
                } else {
                    if (mShareAid.shareContent.isImage()) {
                        mTencentAPI.publishToQzone(activity, bundle, new ShareListener(mShareAid.callback, mShareAid.type));
                    } else {
                        mTencentAPI.shareToQzone(activity, bundle, new ShareListener(mShareAid.callback, mShareAid.type));
                    }
                }
            } else {
                if (mShareAid != null && mShareAid.callback != null) {
                    mShareAid.callback.onError(mShareAid.type, AuthorizeException
                            .convert(ErrorCode.ERR_CODE_NOT_INSTALL_CLIENT, "The QQShareParams not install client."));
                }
            }
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The QQShareParams share error,", e);
            // If mShareAid was null the call at the convert line throws NullPointerException,
            // which lands here, and this check then skips the callback.
            if (mShareAid != null && mShareAid.callback != null) {
                mShareAid.callback.onError(mShareAid.type, AuthorizeException
                        .convert(ErrorCode.ERR_CODE_SHARE_FAILURE, "The QQShareParams share error,", e));
                mShareAid = null;
            }
        }
    }

    /**
     * 分享请求监听
     */
    class ShareListener implements IUiListener {
        /**
         * Callback and type are held by the listener, so reporting does not depend on mShareAid
         * still being set when the result arrives.
         */
        private CAShareCallback mCallback;
        private AuthorizeType mShareAuthorizeType;

        ShareListener(CAShareCallback callback, AuthorizeType type) {
            this.mCallback = callback;
            mShareAuthorizeType = type;
        }

        @Override
        public void onComplete(Object o) {
            if (mCallback != null) {
                mCallback.onSuccess(mShareAuthorizeType);
                // Any reported outcome clears the handler's pending share; with a null callback
                // nothing is reported and mShareAid is left as it was.
                mShareAid = null;
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (mCallback != null) {
                mCallback.onError(mShareAuthorizeType, AuthorizeException
                        .convert(ErrorCode.ERR_CODE_SHARE_FAILURE, "The Tencent platform share error.", new TencentException(uiError)));
                mShareAid = null;
            }
        }

        @Override
        public void onCancel() {
            if (mCallback != null) {
                mCallback.onCancel(mShareAuthorizeType);
                mShareAid = null;
            }
        }
    }
}
