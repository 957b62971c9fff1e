/*
 * Event code plus optional parameters sent to LpAdEventListener; with no params the array is
 * empty, not null.
 */
package com.selritra.adpolymeric.adevent;

/**
 * 广告事件
 */

public class LpAdEvent {
    // 事件类型
    // 刷新广告
    public static final int EVENT_REFRESH = 1;

    // 事件
    public int event;
    // 事件携带的参数
    public Object[] params;

    public LpAdEvent(int event, Object... params) {
        this.event = event;
        this.params = params;
    }
}
