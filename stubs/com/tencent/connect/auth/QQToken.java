/*
 * Stand-in for the QQ open SDK (com.tencent.connect), which is not served: the login a Tencent
 * instance holds.
 */
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {
    private String mAccessToken;
    private long mExpireTime;
    private String mOpenId;

    /**
     * expiresIn is in seconds from now.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (Exception ignored) {
        }
        mExpireTime = System.currentTimeMillis() + seconds * 1000;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && !TextUtils.isEmpty(mOpenId)
                && System.currentTimeMillis() < mExpireTime;
    }
}
