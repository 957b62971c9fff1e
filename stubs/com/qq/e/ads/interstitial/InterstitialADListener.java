package com.qq.e.ads.interstitial;

/**
 * Stand-in for the GDT SDK's interstitial listener (com.qq.e.*, not served).
 */
public interface InterstitialADListener {
    void onADReceive();

    void onNoAD(int errorCode);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
