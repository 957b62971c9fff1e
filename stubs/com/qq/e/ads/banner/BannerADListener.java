package com.qq.e.ads.banner;

/**
 * Stand-in for the GDT SDK's banner listener (com.qq.e.*, not served).
 */
public interface BannerADListener {
    void onNoAD(int errorCode);

    void onADReceiv();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
