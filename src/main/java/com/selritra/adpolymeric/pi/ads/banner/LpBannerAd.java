package com.selritra.adpolymeric.pi.ads.banner;

import com.selritra.adpolymeric.pi.ads.LpAd;

/**
 * Banner广告视图对象
 */
public interface LpBannerAd extends LpAd {

    /**
     * 设置轮播广告时间
     *
     * @param seconds 轮播时间（秒）
     */
    void setRefresh(int seconds);

    /**
     * 设置轮播收起/展开广告时显示的动画
     *
     * @param animation 动画类型
     */
    void setRollAnimation(int animation);

    /**
     * 设置是否显示关闭按钮
     *
     * @param isShow 是否显示
     */
    void setShowCloseButton(boolean isShow);

    /**
     * 加载广告
     */
    void loadAd();

    /**
     * 销毁广告
     */
    void destroy();
}
