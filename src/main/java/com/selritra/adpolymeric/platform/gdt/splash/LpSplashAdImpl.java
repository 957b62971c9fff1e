package com.selritra.adpolymeric.platform.gdt.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.splash.LpSplashAd;
import com.selritra.adpolymeric.platform.gdt.LpAbsAd;
import com.selritra.adpolymeric.utils.LPLog;
import com.zenbevia.gdtadvert.view.splash.GdtSplashAD;
import com.zenbevia.gdtadvert.view.splash.LehoSplashAdListener;

import java.util.concurrent.TimeUnit;

/**
 * Adapts the GDT splash to LpSplashAd. The SDK fetches and shows in one step when its splash is
 * built, so loadAd builds it, once: a second call would put a second splash in the container.
 */
public class LpSplashAdImpl extends LpAbsAd implements LpSplashAd, LehoSplashAdListener {

    private Activity mActivity;
    private String mAdId;
    private ViewGroup mAdContainer;
    private LpAdListener mLpAdListener;
    private GdtSplashAD mGdtSplashAD;

    public LpSplashAdImpl(Activity activity, String adId, ViewGroup adContainer, LpAdListener lpAdListener) {
        mActivity = activity;
        mAdId = adId;
        mAdContainer = adContainer;
        mLpAdListener = lpAdListener;
    }

    @Override
    public void loadAd() {
        if (mGdtSplashAD == null) {
            mGdtSplashAD = new GdtSplashAD(mActivity, mAdContainer, mAdId, this);
        }
    }

    @Override
    public void setFetchDuration(int duration, TimeUnit timeUnit) {
        // The SDK takes no fetch time here, so this is only logged.
        LPLog.w("GDTSplashAd method setFetchDuration not found!");
    }

    ///////////////////////////// LehoSplashAdListener /////////////////////////////
    @Override
    public void onADPresent() {
        // The SDK shows the splash as soon as it has one: received and exposed together.
        if (mLpAdListener != null) {
            mLpAdListener.onAdReceive();
            mLpAdListener.onAdExposure();
        }
    }

    @Override
    public void onNoAD(int errorCode) {
        if (mLpAdListener != null) mLpAdListener.onNoAd(errorCode);
    }

    @Override
    public void onADDismissed() {
        if (mLpAdListener != null) mLpAdListener.onAdClosed();
    }

    @Override
    public void onADClicked() {
        if (mLpAdListener != null) mLpAdListener.onAdClicked();
    }
}
