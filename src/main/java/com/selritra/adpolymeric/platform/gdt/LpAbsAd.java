/*
 * Base for the GDT ad wrappers: it holds one externally set LpAdEventListener, lets fetchRefresh
 * report a refresh event carrying Platform.GDT and this ad, and fixes the platform to GDT.
 */
package com.selritra.adpolymeric.platform.gdt;

import com.selritra.adpolymeric.adevent.LpAdEvent;
import com.selritra.adpolymeric.adevent.LpAdEventListener;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.pi.ads.LpAd;

public class LpAbsAd implements LpAd {

    protected LpAdEventListener mLpAdEventListener;

    @Override
    public void setAdListener(LpAdEventListener listener) {
        // Replaces any earlier listener; passing null turns fetchRefresh into a no-op.
        mLpAdEventListener = listener;
    }

    @Override
    public void fetchRefresh() {
        if (mLpAdEventListener != null) mLpAdEventListener.onEventChanged(new LpAdEvent(LpAdEvent.EVENT_REFRESH, getPlatform(), this));
    }

    @Override
    public Platform getPlatform() {
        return Platform.GDT;
    }
}
