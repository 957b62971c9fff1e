/*
 * Adapter that forwards each SDK interstitial callback one-to-one to a LehoInterstitialADListener,
 * passing the error code unchanged. The wrapped listener must be non-null, since every callback
 * dereferences it without a check. LehoInterstitialAD creates one adapter per listener it
 * attaches.
 */
package com.zenbevia.gdtadvert.view.Interstitial;

import com.qq.e.ads.interstitial.InterstitialADListener;

public class LehoInterstitialADListenerCompat implements InterstitialADListener {


    private LehoInterstitialADListener mLehoInterstitialADListener;

    public LehoInterstitialADListenerCompat(LehoInterstitialADListener lehoInterstitialADListener) {
        this.mLehoInterstitialADListener = lehoInterstitialADListener;
    }

    @Override
    public void onADReceive() {
        mLehoInterstitialADListener.onADReceive();
    }

    @Override
    public void onNoAD(int errorCode) {
        // Codes here come from the SDK, unlike the -1 that LehoInterstitialAD sends itself when no
        // SDK object exists.
        mLehoInterstitialADListener.onNoAD(errorCode);
    }

    @Override
    public void onADOpened() {
        mLehoInterstitialADListener.onADOpened();
    }

    @Override
    public void onADExposure() {
        mLehoInterstitialADListener.onADExposure();
    }

    @Override
    public void onADClicked() {
        mLehoInterstitialADListener.onADClicked();
    }

    @Override
    public void onADLeftApplication() {
        mLehoInterstitialADListener.onADLeftApplication();
    }

    @Override
    public void onADClosed() {
        mLehoInterstitialADListener.onADClosed();
    }
}
