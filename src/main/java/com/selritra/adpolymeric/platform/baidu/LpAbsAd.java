/*
 * Shared base for this platform's ad wrappers. It stores the single LpAdEventListener given to
 * setAdListener. On fetchRefresh it sends that listener an EVENT_REFRESH event that names this
 * platform and carries the ad itself. If no listener has been set, or a subclass's destroy has
 * cleared it, the refresh request is dropped silently.
 */
package com.selritra.adpolymeric.platform.baidu;

import com.selritra.adpolymeric.adevent.LpAdEvent;
import com.selritra.adpolymeric.adevent.LpAdEventListener;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.pi.ads.LpAd;

public class LpAbsAd implements LpAd {

    protected LpAdEventListener mLpAdEventListener;

    @Override
    public void setAdListener(LpAdEventListener listener) {
        this.mLpAdEventListener = listener;
    }

    @Override
    public void fetchRefresh() {
        if (mLpAdEventListener != null) {
            // event type 1: refresh request
            mLpAdEventListener.onEventChanged(new LpAdEvent(LpAdEvent.EVENT_REFRESH, getPlatform(), this));
        }
    }

    @Override
    public Platform getPlatform() {
        return Platform.BAIDU;
    }
}
