/*
 * Passed to AppUserDelegate.toLogin to receive either the logged-in user's info or an error with a
 * message.
 */
package com.selritra.drunbility.app;

import com.selritra.drunbility.model.UserInfo;

public interface UserCallback {
    /**
     * 获取用户信息成功
     * @param userInfo
     */
    void onUserLoginSuccess(UserInfo userInfo);

    /**
     * 获取用户信息失败
     * @param throwable
     */
    void onUserLoginError(Throwable throwable, String msg);
}
