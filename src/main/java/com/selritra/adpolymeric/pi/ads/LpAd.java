package com.selritra.adpolymeric.pi.ads;

import com.selritra.adpolymeric.adevent.LpAdEventListener;
import com.selritra.adpolymeric.configs.Platform;

/**
 * 广告对象
 */
public interface LpAd {

    /**
     * 设置广告事件监听
     *
     * @param listener 广告事件监听
     */
    void setAdListener(LpAdEventListener listener);

    /**
     * 获取广告平台
     *
     * @return 广告平台
     */
    Platform getPlatform();

    /**
     * 刷新拉取广告
     */
    void fetchRefresh();
}
