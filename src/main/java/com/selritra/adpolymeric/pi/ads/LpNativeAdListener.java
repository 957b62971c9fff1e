package com.selritra.adpolymeric.pi.ads;

import java.util.List;

/**
 * 原生广告结果回调
 */
public interface LpNativeAdListener {

    /**
     * 返回原生广告数据集
     *
     * @param adDataList 原生广告数据集
     */
    void onAdLoaded(List<LpNativeAdDataRef> adDataList);

    /**
     * 返回无广告
     *
     * @param errorCode 广告平台返回的错误码
     */
    void onNoAd(int errorCode);

    /**
     * 当广告状态被更新的时候被调用
     *
     * @param adData 更新后的广告数据项
     */
    void onAdStatusChanged(LpNativeAdDataRef adData);

    /**
     * 广告数据被加载错误
     *
     * @param adData 加载错误的广告数据项
     * @param errorCode 广告平台返回的错误码
     */
    void onAdError(LpNativeAdDataRef adData, int errorCode);

    /**
     * 广告重新刷新加载出来的广告新数据集
     *
     * @param adDataList 原生广告数据集
     */
    void onAdRefresh(List<LpNativeAdDataRef> adDataList);
}
