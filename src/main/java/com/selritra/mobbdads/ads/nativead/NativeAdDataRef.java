/*
 * Read-only view of one loaded native ad, plus two hooks the host calls to report exposure and
 * clicks on its own views.
 */
package com.selritra.mobbdads.ads.nativead;

import android.view.View;

public interface NativeAdDataRef {

    /**
     * Value getStatus returns for an ad that has only been received; the two values below cover
     * exposure and click.
     */
    int STATUS_RECEIVE=0;

    /**
     * 广告已展示
     */
    int STATUS_EXPOSURED=1;

    /**
     * 广告被点击
     */
    int STATUS_CLICKED=2;

    /**
     * 获取广告所属媒体
     */
    String getAdLogo();

    String getIconUrl();

    String getImgUrl();

    String getTitle();

    String getDesc();

    /**
     * 获取广告所属行为
     */
    String getAdText();

    String  getAdslotId();

    boolean  isApp();

    int getHeight();

    int getWidth();

    /**
     * 广告商名称
     */
    String getBrandName();

    long getAppSize();

    int getStatus();

    String getPackageName();

    //广告曝光事件
    void onExposured(View clickView);

    //广告点击事件
    void onClicked(View clickView);
}
