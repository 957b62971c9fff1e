package com.selritra.adpolymeric.pi.ads;

import android.view.View;

import com.selritra.adpolymeric.configs.Platform;

/**
 * 原生广告数据封装
 */
public interface LpNativeAdDataRef {

    /**
     * 广告状态，收到广告
     */
    int STATUS_RECEIVE = 0;
    /**
     * 广告状态，广告被展现
     */
    int STATUS_EXPOSURED = 1;
    /**
     * 广告状态，广告被点击
     */
    int STATUS_CLICKED = 2;

    /**
     * 获取广告标题
     *
     * @return 广告标题
     */
    String getTitle();

    /**
     * 获取广告描述
     *
     * @return 广告描述
     */
    String getDesc();

    /**
     * 获取广告图标链接
     *
     * @return 广告图标链接
     */
    String getIconUrl();

    /**
     * 获取广告图片链接
     *
     * @return 广告图片链接
     */
    String getImgUrl();

    /**
     * 是否是app广告
     *
     * @return true为app广告，否则是其它广告
     */
    boolean isApp();

    /**
     * app广告获取包名
     *
     * @return 包名
     */
    String getPackageName();

    /**
     * 获取广告标识提示文本
     *
     * @return 广告标识提示文本
     */
    String getAdText();

    /**
     * 获取广告标识提示logo链接
     *
     * @return 广告标识提示logo链接
     */
    String getAdLogo();

    /**
     * 广告被展现时调用
     *
     * @param container 广告容器视图
     */
    void onExposured(View container);

    /**
     * 广告被点击时调用
     *
     * @param view 被点击的视图
     */
    void onClicked(View view);

    /**
     * 获取广告状态
     *
     * @return 当前广告状态（具体值查看 STATUS_xxx）
     */
    int getStatus();

    /**
     * 获取广告平台
     *
     * @return 广告平台
     */
    Platform getPlatform();
}
