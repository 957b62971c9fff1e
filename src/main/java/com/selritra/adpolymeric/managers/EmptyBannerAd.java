/*
 * Banner that never shows. loadAd reports onNoAd(-1) to the listener, so the caller still gets a
 * failure callback. Every other call only logs an error, getPlatform returns null, and
 * setAdListener throws.
 */
package com.selritra.adpolymeric.managers;

import com.selritra.adpolymeric.adevent.LpAdEventListener;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.banner.LpBannerAd;
import com.selritra.adpolymeric.utils.LPLog;

/**
 * 空的banner广告
 * 用于拦截器拦截..
 */

class EmptyBannerAd implements LpBannerAd {
    LpAdListener lpAdListener;
    /**
     * A null listener is allowed; loadAd then reports nothing.
     */
    EmptyBannerAd(LpAdListener lpAdListener) {
        this.lpAdListener = lpAdListener;
    }

    @Override
    public void loadAd() {
        if (lpAdListener != null) {
            lpAdListener.onNoAd(-1);
        }
    }

    @Override
    public void setRefresh(int refreshTime) {
        LPLog.e("BannerAd has been intercepted!");
    }

    @Override
    public void setRollAnimation(int refreshTime) {
        LPLog.e("BannerAd has been intercepted!");
    }

    @Override
    public void setShowCloseButton(boolean showCloseBtn) {
        LPLog.e("BannerAd has been intercepted!");
    }

    @Override
    public void destroy() {
        // Nothing is held to release, so destroy only logs.
        LPLog.e("BannerAd has been intercepted!");
    }

    @Override
    public void setAdListener(LpAdEventListener lpAdEventListener) {
        // Unsupported, as in the fetchers, so no event listener can be attached to this banner.
        throw new UnsupportedOperationException();
    }

    @Override
    public void fetchRefresh() {
        LPLog.e("BannerAd has been intercepted!");
    }

    @Override
    public Platform getPlatform() {
        return null;
    }
}
