package com.tellario.authorization.platform.sina;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.tellario.authorization.utils.CALog;

/**
 * The sina Preferences store auth info.
 */
class SinaPreferences {
    private static final String LOG_TAG = "SinaPreferences:";
    public static final String SHARE_PREFERENCES_NAME = "sina_preferences_name_";
    /**
     * The absolute expiry in milliseconds, worked out from expires_in (seconds) when the auth
     * data is set.
     */
    private static final String KEY_EXPIRES_TIME = "expires_time";
    private SharedPreferences mSharedPreferences;
    private String mUID;
    private String mAccessToken;
    private String mRefreshToken;
    private long mExpiresTime;

    SinaPreferences(Context context, String name) {
        // One preferences file per AuthorizeType, read once into memory like TencentPreferences.
        mSharedPreferences = context.getSharedPreferences(SHARE_PREFERENCES_NAME + name, Context.MODE_PRIVATE);
        mUID = mSharedPreferences.getString(SinaConstants.OPENID, null);
        mAccessToken = mSharedPreferences.getString(SinaConstants.ACCESS_TOKEN, null);
        mRefreshToken = mSharedPreferences.getString(SinaConstants.REFRESH_TOKEN, null);
        mExpiresTime = mSharedPreferences.getLong(KEY_EXPIRES_TIME, 0);
    }

    String getUID() {
        return mUID;
    }

    String getAccessToken() {
        return mAccessToken;
    }

    /**
     * This only updates memory. Nothing is saved until commit(). A null bundle changes nothing.
     */
    public SinaPreferences setAuthData(Bundle authData) {
        if (authData != null) {
            mUID = authData.getString(SinaConstants.OPENID);
            mAccessToken = authData.getString(SinaConstants.ACCESS_TOKEN);
            mRefreshToken = authData.getString(SinaConstants.REFRESH_TOKEN);
            long expiresIn = SinaUtils.parserLong(authData.getString(SinaConstants.EXPIRES_IN));
            mExpiresTime = System.currentTimeMillis() + expiresIn * 1000;
        }
        return this;
    }

    /**
     * A token is held and has not expired.
     */
    boolean isAuthorized() {
        return !TextUtils.isEmpty(mAccessToken) && System.currentTimeMillis() < mExpiresTime;
    }

    public void commit() {
        mSharedPreferences.edit()
                .putString(SinaConstants.OPENID, mUID)
                .putString(SinaConstants.ACCESS_TOKEN, mAccessToken)
                .putString(SinaConstants.REFRESH_TOKEN, mRefreshToken)
                .putLong(KEY_EXPIRES_TIME, mExpiresTime)
                .commit();
        CALog.i(LOG_TAG, "save auth succeed");
    }

    /**
     * Clears the file and the values in memory.
     */
    void delete() {
        mUID = null;
        mAccessToken = null;
        mRefreshToken = null;
        mExpiresTime = 0;
        mSharedPreferences.edit().clear().commit();
    }
}
