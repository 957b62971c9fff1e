/*
 * Carries one login flag, false unless the second constructor sets it.
 */
package com.tellario.zhuangbi.model;

public class UserInfoUpdate {
    public boolean isLogin = false;
    public UserInfoUpdate() {}
    public UserInfoUpdate(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
