package com.qq.e.ads.nativ;

import android.view.View;

/**
 * Stand-in for the GDT SDK's native ad item (com.qq.e.*, not served).
 */
public interface NativeADDataRef {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    boolean isAPP();

    int getAPPStatus();

    int getProgress();

    void onExposured(View view);

    void onClicked(View view);
}
