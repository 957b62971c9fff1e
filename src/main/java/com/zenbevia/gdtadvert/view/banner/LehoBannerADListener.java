package com.zenbevia.gdtadvert.view.banner;

/**
 * The banner callbacks, one to one with the SDK's BannerADListener.
 */
public interface LehoBannerADListener {
    void onNoAD(int errorCode);

    void onADReceiv();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
