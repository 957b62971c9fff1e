/*
 * Implements the library's host, HTTP-client, statistics, user and diary callbacks in one object.
 * Each callback forwards to the shell's own helper: NetCode for hosts, OkHttpComponent for the
 * client, StatisticsUtil for analytics, UserManager for login state and ParamBuild for request
 * parameters. The user methods copy the shell's UserInfo model into the library's UserInfo. The
 * account methods open SettingFragment, either in a ReusingActivity or as a bare fragment. It has
 * no fields, so every answer reflects the helpers at the moment of the call.
 */
package com.tellario.zhuangbi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selritra.drunbility.app.ApiHttpClientDelegate;
import com.selritra.drunbility.app.AppApiHostDelegate;
import com.selritra.drunbility.app.AppDiaryDelegate;
import com.selritra.drunbility.app.AppUserDelegate;
import com.selritra.drunbility.app.StatisticsDelegate;
import com.selritra.drunbility.app.UserCallback;
import com.selritra.drunbility.model.UserInfo;
import com.squareup.okhttp.OkHttpClient;
import com.tellario.zhuangbi.api.NetCode;
import com.tellario.zhuangbi.api.OkHttpComponent;
import com.tellario.zhuangbi.api.ParamBuild;
import com.tellario.zhuangbi.ui.fragment.SettingFragment;
import com.tellario.zhuangbi.ui.reuse.ReusingActivity;
import com.tellario.zhuangbi.ui.reuse.ReusingActivityHelper;
import com.tellario.zhuangbi.utils.StatisticsUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * What the library asks of the app: its hosts, its HTTP client, its statistics, its user and its settings
 * screen, each handed on to the shell's own counterpart.
 */
class ShellDelegates implements AppApiHostDelegate, ApiHttpClientDelegate, StatisticsDelegate, AppUserDelegate,
        AppDiaryDelegate {

    @Override
    public String api() {
        return NetCode.api();
    }

    @Override
    public String host() {
        return NetCode.host();
    }

    @Override
    public String cdnHost() {
        return NetCode.cdnHost();
    }

    @Override
    public boolean review() {
        // Review mode is always reported off; reviewType still answers its fixed list whenever it
        // is asked.
        return false;
    }

    @Override
    public List<String> reviewType() {
        return Arrays.asList("表白", "明星");
    }

    @Override
    public OkHttpClient onCreateHttpClient() {
        return OkHttpComponent.client();
    }

    @Override
    public void onStatResume(Context context) {
        StatisticsUtil.onStatResume(context);
    }

    @Override
    public void onStatPause(Context context) {
        StatisticsUtil.onStatPause(context);
    }

    @Override
    public void onPageStart(Context context, String pageName) {
        StatisticsUtil.onPageStart(context, pageName);
    }

    @Override
    public void onPageEnd(Context context, String pageName) {
        StatisticsUtil.onPageEnd(context, pageName);
    }

    @Override
    public void onEvent(Context context, String event) {
        StatisticsUtil.onEvent(context, event);
    }

    @Override
    public void onEvent(Context context, String event, String label) {
        StatisticsUtil.onEvent(context, event, label);
    }

    @Override
    public void onEvent(Context context, String event, Map<String, String> params) {
        StatisticsUtil.onEvent(context, event, params);
    }

    @Override
    public void onEventDuration(Context context, String event, Map<String, String> params, int value) {
        StatisticsUtil.onEventDuration(context, event, params, value);
    }

    /** True when the user is logged in (UserManager.checkLogin opens the login screen instead). */
    @Override
    public boolean checkLogin(Context context) {
        // The context is unused: this only reports login state and never opens a screen.
        return UserManager.isLogin();
    }

    @Override
    public void toLogin(Context context, final UserCallback userCallback) {
        // Adapts the library's UserCallback to UserManager's LoginCallback, so each UserManager
        // outcome is reported to userCallback once.
        UserManager.toLogin(context, new UserManager.LoginCallback() {
            @Override
            public void onLoginSuccess(com.tellario.zhuangbi.model.UserInfo userInfo) {
                // The library model is filled by getUserInfo from UserManager's stored user rather
                // than from the callback's argument, so it shows whatever UserManager holds after
                // login.
                userCallback.onUserLoginSuccess(getUserInfo(new UserInfo()));
            }

            @Override
            public void onLoginFailed(int errCode, String errMsg) {
                // The numeric code goes into the exception message and the server text is passed
                // separately, e.g. code 1001 gives "login failed: 1001".
                userCallback.onUserLoginError(new IllegalStateException("login failed: " + errCode), errMsg);
            }
        });
    }

    @Override
    public UserInfo getUserInfo(UserInfo userInfo) {
        com.tellario.zhuangbi.model.UserInfo user = UserManager.getUserInfo();
        // Both a stored user and the logged-in flag are needed; a user object still held while
        // logged out counts as no user.
        if (user != null && UserManager.isLogin()) {
            userInfo.userId = user.getUserId();
            userInfo.SPSSID = user.getSPSSID();
            userInfo.nickName = user.getNickName();
            userInfo.headImageSign = user.getHeadImageSign();
            userInfo.newUser = user.isNewUser();
        } else {
            // When logged out only userId (0) and SPSSID (null) are reset; nickName, headImageSign
            // and newUser keep whatever the passed object already held.
            userInfo.userId = 0;
            userInfo.SPSSID = null;
        }
        return userInfo;
    }

    @Override
    public Map<String, String> getApiExtraParams() {
        // Each call builds fresh default parameters with a null argument and returns their map.
        return ParamBuild.getDefaultParamBuild(null).get();
    }

    @Override
    public void toMeAccount(Context context, Bundle bundle) {
        // Opens SettingFragment in a new ReusingActivity with the given bundle; toMine passes null
        // here.
        context.startActivity(ReusingActivityHelper.builder(context, ReusingActivity.class)
                .setFragment(SettingFragment.class, bundle).build());
    }

    @Override
    public Fragment getMeFragment(Context context, Bundle bundle) {
        // For embedding: returns a new SettingFragment with the bundle as its arguments instead of
        // starting an activity.
        return Fragment.instantiate(context, SettingFragment.class.getName(), bundle);
    }

    @Override
    public boolean isShowDiary() {
        // The diary is reported hidden, and toDiary below does nothing when called.
        return false;
    }

    @Override
    public void toDiary(Context context) {
    }

    /** The settings screen, the only way to it from the home menu. */
    @Override
    public void toMine(Context context) {
        toMeAccount(context, null);
    }
}
