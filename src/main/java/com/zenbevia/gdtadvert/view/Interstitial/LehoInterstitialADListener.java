package com.zenbevia.gdtadvert.view.Interstitial;

/**
 * The interstitial callbacks, one to one with the SDK's InterstitialADListener.
 */
public interface LehoInterstitialADListener {
    void onADReceive();

    void onNoAD(int errorCode);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
