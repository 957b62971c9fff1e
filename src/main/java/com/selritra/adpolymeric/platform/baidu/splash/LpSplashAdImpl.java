/*
 * Wraps a BDSplashAd so it can be driven through LpSplashAd, and relays the SDK's splash callbacks
 * to the caller's LpAdListener. The constructor builds the SDK ad with this object as its
 * listener, so SDK events arrive at the callback methods below. loadAd and setFetchDuration are
 * forwarded unchanged. Each callback is silently dropped when no LpAdListener was supplied.
 */
package com.selritra.adpolymeric.platform.baidu.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.splash.LpSplashAd;
import com.selritra.adpolymeric.platform.baidu.LpAbsAd;
import com.selritra.mobbdads.ads.splash.BDSplashAd;
import com.selritra.mobbdads.ads.splash.BDSplashAdListener;

import java.util.concurrent.TimeUnit;

public class LpSplashAdImpl extends LpAbsAd implements LpSplashAd, BDSplashAdListener {

    private LpAdListener mLpAdListener;
    private BDSplashAd mBDSplashAd;

    public LpSplashAdImpl(Activity activity, String appId, String adId, ViewGroup adContainer, LpAdListener lpAdListener) {
        mLpAdListener = lpAdListener;
        // Passing this registers the wrapper as the SDK listener at construction, before any
        // loadAd call can produce events.
        mBDSplashAd = new BDSplashAd(activity, appId, adId, adContainer, this);
    }

    @Override
    public void loadAd() {
        if (mBDSplashAd != null) mBDSplashAd.loadAd();
    }

    @Override
    public void setFetchDuration(int time, TimeUnit timeUnit) {
        // The duration and its unit are passed through as given; no conversion or range check
        // happens here.
        if (mBDSplashAd != null) mBDSplashAd.setFetchDuration(time, timeUnit);
    }

    ///////////////////////////////////////// BDSplashAdListener /////////////////////////////////////////////
    @Override
    public void onAdReceive() {
        if (mLpAdListener != null) mLpAdListener.onAdReceive();
    }

    @Override
    public void onNoAd(int code) {
        // The SDK's no-ad code reaches the caller unmodified.
        if (mLpAdListener != null) mLpAdListener.onNoAd(code);
    }

    @Override
    public void onAdExposure() {
        if (mLpAdListener != null) mLpAdListener.onAdExposure();
    }

    @Override
    public void onAdClosed() {
        if (mLpAdListener != null) mLpAdListener.onAdClosed();
    }

    @Override
    public void onAdClicked() {
        if (mLpAdListener != null) mLpAdListener.onAdClicked();
    }
}
