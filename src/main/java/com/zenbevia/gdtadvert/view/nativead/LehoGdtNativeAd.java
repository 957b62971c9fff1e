/*
 * Native ad wrapper that builds the SDK NativeAD with a GdtNativeAdListenerCompat around the
 * caller's listener. It does so only when no interceptor vetoes it and the SDK class is present
 * and initialized.
 */
package com.zenbevia.gdtadvert.view.nativead;

import android.content.Context;

import com.zenbevia.gdtadvert.GdtAdvert;
import com.zenbevia.gdtadvert.utils.AdvertUtils;
import com.qq.e.ads.nativ.NativeAD;

public class LehoGdtNativeAd {

    private Object mNativeAd;
    private final LehoAdvertGdtListener lehoAdvertGtdListener;

    public LehoGdtNativeAd(Context context, String nativeid, LehoAdvertGdtListener lehoAdvertGtdListener) {
        this.lehoAdvertGtdListener = lehoAdvertGtdListener;
        if (GdtAdvert.getInstance().check(this) && AdvertUtils.containsClass("com.qq.e.ads.nativ.NativeAD") && AdvertUtils.checkInit(context, GdtAdvert.getInstance().getAppId())) {
            mNativeAd = new NativeAD(context, GdtAdvert.getInstance().getAppId(), nativeid, new GdtNativeAdListenerCompat(lehoAdvertGtdListener));
        } else {
            // Reports the failure at once with a null item and code -100. The listener is used
            // here without a null check, so it must be non-null.
            lehoAdvertGtdListener.onADError(null, -100);
        }
    }

    /**
     * count goes unchanged to NativeAD.loadAD. Without an SDK object the call reports onADError(null,
     * 404).
     */
    public void loadAd(int count) {
        if (mNativeAd != null) {
            ((NativeAD) mNativeAd).loadAD(count);
        } else if (lehoAdvertGtdListener != null) {
            lehoAdvertGtdListener.onADError(null, 404);
        }
    }
}
