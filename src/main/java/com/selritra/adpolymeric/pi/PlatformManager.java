package com.selritra.adpolymeric.pi;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.LpNativeAdListener;
import com.selritra.adpolymeric.pi.ads.banner.LpBannerAd;
import com.selritra.adpolymeric.pi.ads.interstitial.LpInterstitialAd;
import com.selritra.adpolymeric.pi.ads.nativer.LpNativeAd;
import com.selritra.adpolymeric.pi.ads.splash.LpSplashAd;

/**
 * 广告平台管理
 */
public interface PlatformManager {

    /**
     * 创建一个banner广告对象
     *
     * @param context  上下文
     * @param posId    广告位ID
     * @param adParent 广告的父视图
     * @param listener 广告事件回调
     * @return 广告对象
     */
    LpBannerAd makeBannerAd(Activity context, int posId, ViewGroup adParent, LpAdListener listener);

    /**
     * 创建一个开屏广告对象
     *
     * @param context  上下文
     * @param posId    广告位ID
     * @param adParent 广告的父视图
     * @param listener 广告事件回调
     * @return 广告对象
     */
    LpSplashAd makeSplashAd(Activity context, int posId, ViewGroup adParent, LpAdListener listener);

    /**
     * 创建一个插屏对象
     *
     * @param context  上下文
     * @param posId    广告位ID
     * @param listener 广告事件回调
     * @return 广告对象
     */
    LpInterstitialAd makeInterstitialAd(Activity context, int posId, LpAdListener listener);

    /**
     * 创建一个原生广告对象
     *
     * @param context  上下文
     * @param posId    广告位ID
     * @param listener 广告事件回调
     * @return 广告对象
     */
    LpNativeAd makeNativeAd(Context context, int posId, LpNativeAdListener listener);

    /**
     * 通知比例值已改变
     */
    void notifyRatioChanged();
}
