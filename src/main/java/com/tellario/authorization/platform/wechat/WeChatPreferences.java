package com.tellario.authorization.platform.wechat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tellario.authorization.utils.CALog;

import java.util.Map;

/**
 * The WeChat Preferences store auth info (the map of AccessTokenResponse.buildToMap).
 */
class WeChatPreferences {
    private static final String LOG_TAG = "WeChatPreferences:";
    public static final String SHARE_PREFERENCES_NAME = "wechat_preferences_name_";
    /**
     * The absolute expiry of the access token in milliseconds, from expires_in (seconds).
     */
    private static final String KEY_EXPIRES_TIME = "expires_time";
    private SharedPreferences mSharedPreferences;
    private String mAccessToken;
    private String mRefreshToken;
    private String mOpenId;
    private String mUnionId;
    private long mExpiresTime;

    WeChatPreferences(Context context, String name) {
        // One preferences file per AuthorizeType, read once into memory like TencentPreferences.
        mSharedPreferences = context.getSharedPreferences(SHARE_PREFERENCES_NAME + name, Context.MODE_PRIVATE);
        mAccessToken = mSharedPreferences.getString(WeChatConstants.ACCESS_TOKEN, null);
        mRefreshToken = mSharedPreferences.getString(WeChatConstants.REFRESH_TOKEN, null);
        mOpenId = mSharedPreferences.getString(WeChatConstants.OPENID, null);
        mUnionId = mSharedPreferences.getString(WeChatConstants.UNIONID, null);
        mExpiresTime = mSharedPreferences.getLong(KEY_EXPIRES_TIME, 0);
    }

    String getAccessToken() {
        return mAccessToken;
    }

    String getOpenId() {
        return mOpenId;
    }

    /**
     * This only updates memory. Nothing is saved until commit().
     */
    public WeChatPreferences setAuthData(Map<String, String> authData) {
        mAccessToken = authData.get(WeChatConstants.ACCESS_TOKEN);
        mRefreshToken = authData.get(WeChatConstants.REFRESH_TOKEN);
        mOpenId = authData.get(WeChatConstants.OPENID);
        mUnionId = authData.get(WeChatConstants.UNIONID);
        long expiresIn = 0;
        try {
            expiresIn = Long.parseLong(authData.get(WeChatConstants.EXPIRES_IN));
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The expires_in parse error.", e);
        }
        mExpiresTime = System.currentTimeMillis() + expiresIn * 1000;
        return this;
    }

    /**
     * The stored login can be used as it is: a live token and the user it belongs to. The
     * handler then skips the login, so this must never hold while the token has expired.
     */
    boolean isAuthValid() {
        return isAccessTokenAvailable() && !TextUtils.isEmpty(mOpenId);
    }

    /**
     * A token is held and has not expired.
     */
    boolean isAccessTokenAvailable() {
        return !TextUtils.isEmpty(mAccessToken) && System.currentTimeMillis() < mExpiresTime;
    }

    /**
     * A login was stored, whether or not its token is still live.
     */
    boolean isAuth() {
        return !TextUtils.isEmpty(mAccessToken);
    }

    public void commit() {
        mSharedPreferences.edit()
                .putString(WeChatConstants.ACCESS_TOKEN, mAccessToken)
                .putString(WeChatConstants.REFRESH_TOKEN, mRefreshToken)
                .putString(WeChatConstants.OPENID, mOpenId)
                .putString(WeChatConstants.UNIONID, mUnionId)
                .putLong(KEY_EXPIRES_TIME, mExpiresTime)
                .commit();
        CALog.i(LOG_TAG, "save auth succeed");
    }

    /**
     * Clears the file and the values in memory.
     */
    void delete() {
        mAccessToken = null;
        mRefreshToken = null;
        mOpenId = null;
        mUnionId = null;
        mExpiresTime = 0;
        mSharedPreferences.edit().clear().commit();
    }
}
