/*
 * Adapter that forwards each SDK banner callback one-to-one to a LehoBannerADListener, including
 * the overlay open and close events, with onNoAD's error code unchanged. The wrapped listener must
 * be non-null because every callback dereferences it. LehoBannerAd builds this only from
 * setBannerListener, after its own null check.
 */
package com.zenbevia.gdtadvert.view.banner;

import com.qq.e.ads.banner.BannerADListener;

public class LehoBannerADListenerCompat implements BannerADListener {

    private LehoBannerADListener mLehoBannerADListener;

    public LehoBannerADListenerCompat(LehoBannerADListener lehoBannerADListener) {
        this.mLehoBannerADListener = lehoBannerADListener;
    }

    @Override
    public void onNoAD(int errorCode) {
        // SDK error codes arrive here; the -1 code comes from LehoBannerAd itself.
        this.mLehoBannerADListener.onNoAD(errorCode);
    }

    @Override
    public void onADReceiv() {
        this.mLehoBannerADListener.onADReceiv();
    }

    @Override
    public void onADExposure() {
        this.mLehoBannerADListener.onADExposure();
    }

    @Override
    public void onADClosed() {
        this.mLehoBannerADListener.onADClosed();
    }

    @Override
    public void onADClicked() {
        this.mLehoBannerADListener.onADClicked();
    }

    @Override
    public void onADLeftApplication() {
        this.mLehoBannerADListener.onADLeftApplication();
    }

    @Override
    public void onADOpenOverlay() {
        this.mLehoBannerADListener.onADOpenOverlay();
    }

    @Override
    public void onADCloseOverlay() {
        this.mLehoBannerADListener.onADCloseOverlay();
    }
}
