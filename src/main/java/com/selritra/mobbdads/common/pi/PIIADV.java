/*
 * Interstitial plugin contract: load, show full-screen or as a popup window, optionally in a given
 * Activity, then close or destroy.
 */
package com.selritra.mobbdads.common.pi;

import android.app.Activity;

/**
 * Interstitial广告，相关的API接口
 *
 */

public interface PIIADV extends PI{
    void loadAd();
    void show();
    void show(Activity activity);
    void showAsPopupWindow();
    void showAsPopupWindow(Activity activity);
    void closePopupWindow();
    void close();
    void destroy();
}
