package com.selritra.mobbdads.ads.banner;

/**
 * Banner callbacks; onNoAd receives 0 when no integer code was supplied.
 */
public interface BDBannerAdListener {
    void onAdReceive();
    void onNoAd(int errorCode);
    void onAdExposure();
    void onAdClosed();
    void onAdClicked();
}
