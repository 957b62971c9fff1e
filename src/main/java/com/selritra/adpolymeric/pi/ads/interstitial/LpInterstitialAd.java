package com.selritra.adpolymeric.pi.ads.interstitial;

import android.app.Activity;

import com.selritra.adpolymeric.pi.ads.LpAd;

/**
 * 插屏广告
 */
public interface LpInterstitialAd extends LpAd {

    /**
     * 拉取广告数据
     */
    void loadAd();

    /**
     * 展示插屏广告, 用于 Activity 场景
     */
    void show();

    /**
     * 展示插屏广告, 用于 Activity 场景
     *
     * @param activity 当前Activity对象
     */
    void show(Activity activity);

    /**
     * 展示插屏广告, 用于 PopupWindow 场景
     */
    void showAsPopupWindow();

    /**
     * 展示插屏广告, 用于 PopupWindow 场景
     *
     * @param activity 当前Activity对象
     */
    void showAsPopupWindow(Activity activity);

    /**
     * 关闭Activity模式的插屏广告
     */
    void close();

    /**
     * 关闭PopupWindow模式的插屏广告
     */
    void closePopupWindow();

    /**
     * 销毁广告
     */
    void destroy();
}
