/*
 * Splash ad that never loads: loadAd reports onNoAd(-1) when a listener is set, setFetchDuration
 * and fetchRefresh only log, getPlatform returns null and setAdListener throws.
 */
package com.selritra.adpolymeric.managers;

import com.selritra.adpolymeric.adevent.LpAdEventListener;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.splash.LpSplashAd;
import com.selritra.adpolymeric.utils.LPLog;

import java.util.concurrent.TimeUnit;

class EmptySplashAd implements LpSplashAd {
    LpAdListener lpAdListener;

    EmptySplashAd(LpAdListener lpAdListener) {
        this.lpAdListener = lpAdListener;
    }

    @Override
    public void loadAd() {
        if (lpAdListener != null) {
            lpAdListener.onNoAd(-1);
        }
    }

    @Override
    public void setFetchDuration(int time, TimeUnit tu) {
        LPLog.e("SplashAd has been intercepted!");
    }

    @Override
    public void setAdListener(LpAdEventListener lpAdEventListener) {
        // Unsupported, so no event listener can be attached.
        throw new UnsupportedOperationException();
    }

    @Override
    public void fetchRefresh() {
        LPLog.e("SplashAd has been intercepted!");
    }

    @Override
    public Platform getPlatform() {
        return null;
    }
}
