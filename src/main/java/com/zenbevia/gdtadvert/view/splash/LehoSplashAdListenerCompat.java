/*
 * Adapts a LehoSplashAdListener to the SDK's SplashADListener. Each of the four callbacks is
 * forwarded unchanged to the wrapped listener, so callers depend only on their own interface.
 */
package com.zenbevia.gdtadvert.view.splash;

import com.qq.e.ads.splash.SplashADListener;

public class LehoSplashAdListenerCompat implements SplashADListener {

    private LehoSplashAdListener mLehoSplashAdListener;

    /**
     * A null listener is stored as is and fails on the first callback.
     */
    public LehoSplashAdListenerCompat(LehoSplashAdListener lehoSplashAdListener){
        mLehoSplashAdListener = lehoSplashAdListener;
    }

    @Override
    public void onADDismissed() {
        mLehoSplashAdListener.onADDismissed();
    }

    @Override
    public void onNoAD(int errorCode) {
        mLehoSplashAdListener.onNoAD(errorCode);
    }

    @Override
    public void onADPresent() {
        mLehoSplashAdListener.onADPresent();
    }

    @Override
    public void onADClicked() {
        mLehoSplashAdListener.onADClicked();
    }

}
