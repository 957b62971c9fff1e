package com.selritra.mobbdads.ads.interstitial;

/**
 * Interstitial callbacks; onNoAd receives 0 when no integer code was supplied.
 */
public interface BDInterstitialAdListener {
    void onAdReceive();
    void onNoAd(int errorCode);
    void onAdExposure();
    void onAdClosed();
    void onAdClicked();
}
