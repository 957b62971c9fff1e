/*
 * Adapts a LehoInterstitialAD to LpInterstitialAd, registering this object as the SDK listener at
 * construction. The no-argument show and showAsPopupWindow, loadAd and both close methods forward
 * to the SDK. The overloads that take an Activity only log a warning, so callers must use the
 * no-argument forms. destroy closes the popup and drops the SDK object and both listeners, after
 * which every forwarding call and callback is a no-op through the null checks. SDK events without
 * an LpAdListener counterpart, opened and left application, are only logged.
 */
package com.selritra.adpolymeric.platform.gdt.interstitial;

import android.app.Activity;

import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.interstitial.LpInterstitialAd;
import com.selritra.adpolymeric.platform.gdt.LpAbsAd;
import com.selritra.adpolymeric.utils.LPLog;
import com.zenbevia.gdtadvert.view.Interstitial.LehoInterstitialAD;
import com.zenbevia.gdtadvert.view.Interstitial.LehoInterstitialADListener;

public class LpInterstitialAdImpl extends LpAbsAd implements LpInterstitialAd, LehoInterstitialADListener {

    private LpAdListener mLpAdListener;
    private LehoInterstitialAD mLehoInterstitialAD;

    public LpInterstitialAdImpl(Activity activity, String adId, LpAdListener listener) {
        mLpAdListener = listener;
        mLehoInterstitialAD = new LehoInterstitialAD(activity, adId, this);
    }


    @Override
    public void showAsPopupWindow(Activity activity) {
        // The activity argument is ignored; the SDK object keeps the activity given to the
        // constructor.
        LPLog.w("GDTInterstitialAd method showAsPopupWindow(Activity activity) not found!");
    }

    @Override
    public void showAsPopupWindow() {
        if (mLehoInterstitialAD != null) mLehoInterstitialAD.showAsPopupWindow();
    }

    @Override
    public void show(Activity activity) {
        LPLog.w("GDTInterstitialAd method show(Activity activity) not found!");
    }

    @Override
    public void show() {
        if (mLehoInterstitialAD != null) mLehoInterstitialAD.show();
    }

    @Override
    public void close() {
        // close and closePopupWindow both end in the SDK's closePopupWindow; there is no separate
        // close path for an ad shown with show().
        if (mLehoInterstitialAD != null) mLehoInterstitialAD.closePopupWindow();
    }

    @Override
    public void loadAd() {
        if (mLehoInterstitialAD != null) mLehoInterstitialAD.loadAd();
    }

    @Override
    public void closePopupWindow() {
        if (mLehoInterstitialAD != null) mLehoInterstitialAD.closePopupWindow();
    }

    @Override
    public void destroy() {
        // The popup is closed before the reference is dropped, so a visible ad does not stay on
        // screen with nothing left to close it.
        if (mLehoInterstitialAD != null) mLehoInterstitialAD.closePopupWindow();
        // No new SDK object is ever created, so a destroyed wrapper cannot be loaded or shown
        // again.
        mLehoInterstitialAD = null;

        mLpAdListener = null;
        mLpAdEventListener = null;
    }


    ///////////////////////// LehoInterstitialADListener //////////////////////////
    @Override
    public void onADReceive() {
        if (mLpAdListener != null) mLpAdListener.onAdReceive();
    }

    @Override
    public void onADOpened() {
        // Logged only; callers get no event when the ad opens.
        LPLog.w("GDTInterstitialAd listener method onADOpened() not found!");
    }

    @Override
    public void onNoAD(int code) {
        if (mLpAdListener != null) mLpAdListener.onNoAd(code);
    }

    @Override
    public void onADExposure() {
        if (mLpAdListener != null) mLpAdListener.onAdExposure();
    }

    @Override
    public void onADClicked() {
        if (mLpAdListener != null) mLpAdListener.onAdClicked();
    }

    @Override
    public void onADLeftApplication() {
        LPLog.w("GDTInterstitialAd listener method onADLeftApplication not found!");
    }

    @Override
    public void onADClosed() {
        if (mLpAdListener != null) mLpAdListener.onAdClosed();
    }
}
