package com.selritra.mobbdads.ads.splash;

/**
 * onNoAd receives 0 when the event carried no Integer code.
 */
public interface BDSplashAdListener {

    /**
     * 获取广告信息成功回调
     */
    void onAdReceive();

    /**
     * 广告加载失败
     */
    void onNoAd(int code);

    /**
     * 展示开屏广告时的回调
     */
    void onAdExposure();

    /**
     * 广告点击时的回调
     */
    void onAdClicked();

    /**
     * 广告关闭时的回调
     */
    void onAdClosed();
}
