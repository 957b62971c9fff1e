package com.selritra.adpolymeric.pi.ads;

/**
 * 基础广告事件回调
 */
public interface LpAdListener {

    /**
     * 成功收到一条广告数据
     */
    void onAdReceive();

    /**
     * 无广告返回
     *
     * @param errorCode 广告平台返回的错误码
     */
    void onNoAd(int errorCode);

    /**
     * 广告被展现
     */
    void onAdExposure();

    /**
     * 广告被点击
     */
    void onAdClicked();

    /**
     * 广告关闭
     */
    void onAdClosed();
}
