/*
 * Keeps a platform's access token, expiry and openid in memory, loaded from a private
 * SharedPreferences file when constructed. setAuthData changes only the in-memory copy; commit
 * writes all three values back to the file.
 */
package com.tellario.authorization.platform.tencent;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellario.authorization.utils.CALog;

import java.util.Map;

/**
 * The tencent Preferences store auth info.
 */

class TencentPreferences {
    private static final String LOG_TAG = "TencentPreferences:";
    public static final String SHARE_PREFERENCES_NAME = "tencent_preferences_name_";
    private SharedPreferences mSharedPreferences;
    private String mAccessToken;
    private String mExpiresIn;
    private String mOpenId;

    TencentPreferences(Context context, String name) {
        // The file name is the prefix plus the given name, so a name of "QQ" opens
        // "tencent_preferences_name_QQ".
        mSharedPreferences = context.getSharedPreferences(SHARE_PREFERENCES_NAME + name, Context.MODE_PRIVATE);
        // Keys not yet saved read as null.
        mExpiresIn = mSharedPreferences.getString("expires_in", null);
        mOpenId = mSharedPreferences.getString("openid", null);
        mAccessToken = mSharedPreferences.getString("access_token", null);

    }

    String getAccessToken() {
        return mAccessToken;
    }

    String getExpiresIn() {
        return mExpiresIn;
    }

    String getOpenId() {
        return mOpenId;
    }

    /**
     * Returns this so callers can chain commit; a key missing from the map sets its field to null,
     * and commit then saves that null.
     */
    public TencentPreferences setAuthData(Map<String, String> authorizeInfo) {
        mAccessToken = authorizeInfo.get("access_token");
        mExpiresIn = authorizeInfo.get("expires_in");
        mOpenId = authorizeInfo.get("openid");
        return this;
    }

    boolean isAuthValid() {
        // Only the token is checked; expiry and openid are not.
        return mAccessToken != null;
    }

    /**
     * Uses commit, which writes before returning, while clear uses apply, which writes in the
     * background.
     */
    public void commit() {
        mSharedPreferences.edit()
                .putString("access_token", mAccessToken)
                .putString("expires_in", mExpiresIn)
                .putString("openid", mOpenId)
                .commit();
        CALog.i(LOG_TAG, "save auth succeed");
    }

    void clear() {
        // Removes the saved entries but leaves the in-memory fields, so the getters still return
        // the old values.
        mSharedPreferences.edit().clear().apply();
    }

    void onDestroy() {
        mSharedPreferences = null;
    }
}
