/*
 * Adapts a LehoBannerAd to LpBannerAd. The constructor creates the banner in the given container
 * and registers this object as its listener; loadAd and setRefresh pass straight through. Of the
 * SDK events, the five with an LpAdListener counterpart are forwarded, and the overlay and
 * left-application events only log a warning. Roll animation and close-button settings have no SDK
 * equivalent and only log. destroy tears down the SDK banner and drops both listeners, after which
 * every callback is ignored.
 */
package com.selritra.adpolymeric.platform.gdt.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.banner.LpBannerAd;
import com.selritra.adpolymeric.platform.gdt.LpAbsAd;
import com.selritra.adpolymeric.utils.LPLog;
import com.zenbevia.gdtadvert.view.banner.LehoBannerADListener;
import com.zenbevia.gdtadvert.view.banner.LehoBannerAd;

public class LpBannerAdImpl extends LpAbsAd implements LpBannerAd, LehoBannerADListener {

    private LpAdListener mLpAdListener;
    private LehoBannerAd mLehoBannerAd;

    public LpBannerAdImpl(Activity activity, String adId, ViewGroup adContainer, LpAdListener lpAdListener) {
        mLpAdListener = lpAdListener;
        mLehoBannerAd = new LehoBannerAd(activity, adContainer, adId);
        // The listener is attached right after construction, so events caused by loadAd reach this
        // wrapper.
        mLehoBannerAd.setBannerListener(this);
    }


    @Override
    public void loadAd() {
        if (mLehoBannerAd != null) mLehoBannerAd.loadAd();
    }

    @Override
    public void setRefresh(int second) {
        // The refresh interval goes to the SDK unchanged, in seconds.
        if (mLehoBannerAd != null) mLehoBannerAd.setRefresh(second);
    }

    @Override
    public void setRollAnimation(int milli) {
        LPLog.w("GDTBannerAd method setRollAnimation not found!");
    }

    @Override
    public void setShowCloseButton(boolean show) {
        LPLog.w("GDTBannerAd method setShowCloseButton not found!");
    }

    @Override
    public void destroy() {
        // The SDK banner field is kept after destroy; only the two listener fields are cleared
        // below.
        mLehoBannerAd.destroy();
        // With the listeners cleared, any SDK callback that arrives late hits the null checks
        // below and does nothing.
        mLpAdListener = null;
        mLpAdEventListener = null;
    }

    ///////////////////////////// LehoBannerADListener /////////////////////////////
    @Override
    public void onNoAD(int code) {
        // The SDK error code is handed on unmodified.
        if (mLpAdListener != null) mLpAdListener.onNoAd(code);
    }

    @Override
    public void onADReceiv() {
        // The SDK's onADReceiv callback is mapped to the caller's onAdReceive.
        if (mLpAdListener != null) mLpAdListener.onAdReceive();
    }

    @Override
    public void onADExposure() {
        if (mLpAdListener != null) mLpAdListener.onAdExposure();
    }

    @Override
    public void onADClosed() {
        if (mLpAdListener != null) mLpAdListener.onAdClosed();
    }

    @Override
    public void onADClicked() {
        if (mLpAdListener != null) mLpAdListener.onAdClicked();
    }

    @Override
    public void onADLeftApplication() {
        // These SDK events have no LpAdListener counterpart, so they are logged and not forwarded.
        LPLog.w("GDTBannerAd listener method onADLeftApplication not found!");
    }

    @Override
    public void onADOpenOverlay() {
        LPLog.w("GDTBannerAd listener method onADOpenOverlay not found!");
    }

    @Override
    public void onADCloseOverlay() {
        LPLog.w("GDTBannerAd listener method onADCloseOverlay not found!");
    }
}
