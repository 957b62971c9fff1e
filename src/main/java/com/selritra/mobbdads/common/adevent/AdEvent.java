/*
 * An event code plus untyped positional params, sent from plugins to the AdEventListener adapters.
 */
package com.selritra.mobbdads.common.adevent;

public class AdEvent {
    public static final int EVENT_AD_RECEIVE = 1;
    public static final int EVENT_NO_AD = 2;
    public static final int EVENT_AD_EXPOSURE = 3;
    public static final int EVENT_AD_CLOSEED = 4;
    public static final int EVENT_AD_CLICKED = 5;
    public static final int EVENT_AD_STATUS_CHANGE = 6;
    public static final int EVENT_AD_ERROR = 7;

    public int event;
    public Object[] params;

    /**
     * A call with no params yields an empty array rather than null, so readers check length as
     * well as null.
     */
    public AdEvent(int event, Object... params) {
        this.event = event;
        this.params = params;
    }
}
