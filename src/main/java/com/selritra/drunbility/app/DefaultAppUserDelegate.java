/*
 * Fallback user delegate for apps without their own login: nobody is ever logged in, toLogin and
 * toMeAccount do nothing, and no profile fragment is offered.
 */
package com.selritra.drunbility.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selritra.drunbility.model.UserInfo;

import java.util.Collections;
import java.util.Map;

/**
 * 默认用户相关代理
 */
class DefaultAppUserDelegate implements AppUserDelegate {

    @Override
    public boolean checkLogin(Context context) {
        return false;
    }

    @Override
    public void toLogin(Context context, UserCallback userCallback) {
    }

    @Override
    public UserInfo getUserInfo(UserInfo userInfo) {
        // Echoes the object it is given, so the UserInfo stored by DrunbilityApp stays exactly as
        // it was seeded.
        return userInfo;
    }

    @Override
    public Map<String, String> getApiExtraParams() {
        // Collections.EMPTY_MAP is a shared immutable map, so callers cannot add parameters to it.
        return Collections.EMPTY_MAP;
    }

    @Override
    public void toMeAccount(Context context, Bundle bundle) {

    }

    @Override
    public Fragment getMeFragment(Context context, Bundle bundle) {
        // Callers get null rather than a fragment.
        return null;
    }

}
