/*
 * Native ad that yields nothing: loadAd reports onNoAd(-1) whatever count is asked for,
 * getPlatformCount is 0 and getPlatform is null. The remaining calls only log, except
 * setAdListener, which throws.
 */
package com.selritra.adpolymeric.managers;

import com.selritra.adpolymeric.adevent.LpAdEventListener;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.pi.ads.LpNativeAdListener;
import com.selritra.adpolymeric.pi.ads.nativer.LpNativeAd;
import com.selritra.adpolymeric.utils.LPLog;

class EmptyNativeAd implements LpNativeAd {
    LpNativeAdListener lpNativeAdListener;

    EmptyNativeAd(LpNativeAdListener lpNativeAdListener) {
        this.lpNativeAdListener = lpNativeAdListener;
    }

    @Override
    public void loadAd(int count) {
        if (lpNativeAdListener != null) {
            lpNativeAdListener.onNoAd(-1);
        }
    }

    @Override
    public int getPlatformCount() {
        // Reports 0 since no platform backs this object.
        return 0;
    }

    @Override
    public void destroy() {
        LPLog.e("NativeAd has been intercepted!");
    }

    @Override
    public void setAdListener(LpAdEventListener lpAdEventListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void fetchRefresh() {
        LPLog.e("NativeAd has been intercepted!");
    }

    @Override
    public Platform getPlatform() {
        return null;
    }
}
