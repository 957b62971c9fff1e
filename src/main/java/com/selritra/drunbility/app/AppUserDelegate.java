package com.selritra.drunbility.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selritra.drunbility.model.UserInfo;

import java.util.Map;

/**
 * 用户相关信息代理
 */
public interface AppUserDelegate {
    /**
     * 检测是否已经登录
     * @param context
     * @return false 未登录; true 已登录
     */
    boolean checkLogin(Context context);

    /**
     * 跳转到登录界面
     * @param context
     */
    void toLogin(Context context, UserCallback userCallback);

    /**
     * 获取用户登录信息
     * @param userInfo
     * @return
     */
    UserInfo getUserInfo(UserInfo userInfo);

    /**
     * 获取Api额外的其他参数
     * @return
     */
    Map<String, String> getApiExtraParams();

    /**
     * 点击个人主页
     * @param context
     * @param bundle
     */
    void toMeAccount(Context context, Bundle bundle);

    /**
     * 获取个人主页的Fragment
     * @param context
     * @param bundle
     * @return
     */
    Fragment getMeFragment(Context context, Bundle bundle);
}
