package com.selritra.mobbdads.common.adevent;

/**
 * Single callback through which plugins report every AdEvent.
 */
public interface AdEventListener {
    /**
     * 广告事件回调
     */
    void onReceiveEvent(AdEvent event);
}
