/*
 * Callbacks a caller implements to follow one splash ad.
 */
package com.zenbevia.gdtadvert.view.splash;

public interface LehoSplashAdListener {
    void onADDismissed();

    void onNoAD(int errorCode);

    void onADPresent();

    void onADClicked();
}
