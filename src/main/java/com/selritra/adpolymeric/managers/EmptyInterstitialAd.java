/*
 * Interstitial that never loads or shows. loadAd reports onNoAd(-1) to the listener when one is
 * set, so callers still get a failure callback. The show and close variants, with or without an
 * Activity, only log an error. getPlatform returns null, destroy only logs because nothing is
 * held, and setAdListener throws as in the fetchers.
 */
package com.selritra.adpolymeric.managers;

import android.app.Activity;

import com.selritra.adpolymeric.adevent.LpAdEventListener;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.interstitial.LpInterstitialAd;
import com.selritra.adpolymeric.utils.LPLog;

class EmptyInterstitialAd implements LpInterstitialAd {
    LpAdListener lpAdListener;

    /**
     * The listener may be null; loadAd then reports nothing.
     */
    EmptyInterstitialAd(LpAdListener lpAdListener) {
        this.lpAdListener = lpAdListener;
    }

    @Override
    public void show() {
        LPLog.e("InterstitialAd has been intercepted!");
    }

    @Override
    public void close() {
        LPLog.e("InterstitialAd has been intercepted!");
    }

    @Override
    public void showAsPopupWindow() {
        LPLog.e("InterstitialAd has been intercepted!");
    }

    @Override
    public void closePopupWindow() {
        LPLog.e("InterstitialAd has been intercepted!");
    }

    @Override
    public void loadAd() {
        if (lpAdListener != null) {
            lpAdListener.onNoAd(-1);
        }
    }

    @Override
    public void showAsPopupWindow(Activity activity) {
        LPLog.e("InterstitialAd has been intercepted!");
    }

    @Override
    public void show(Activity activity) {
        LPLog.e("InterstitialAd has been intercepted!");
    }

    @Override
    public void destroy() {
        LPLog.e("InterstitialAd has been intercepted!");
    }

    @Override
    public void setAdListener(LpAdEventListener lpAdEventListener) {
        // Throws so no event listener can be attached; this object never produces events.
        throw new UnsupportedOperationException();
    }

    @Override
    public void fetchRefresh() {
        LPLog.e("InterstitialAd has been intercepted!");
    }

    @Override
    public Platform getPlatform() {
        return null;
    }
}
