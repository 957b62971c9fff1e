package com.selritra.adpolymeric.adevent;

/**
 * 广告事件通知接口
 */

public interface LpAdEventListener {
    /**
     * 广告事件通知接口
     * @param event 广告事件
     */
    void onEventChanged(LpAdEvent event);
}
