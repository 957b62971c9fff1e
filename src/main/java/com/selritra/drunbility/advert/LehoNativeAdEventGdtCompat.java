/*
 * Adapts one aggregator ad, an LpNativeAdDataRef, to LehoNativeAdEventListener so it can sit in a
 * NativeAdvert beside own-server adverts. Exposure and click are forwarded to the data ref, then
 * logged as a statistics event named after the source, home or icon, with the platform label from
 * AdvertUtils. Any other source still forwards but logs nothing, and a null data ref does nothing.
 */
package com.selritra.drunbility.advert;

import android.view.View;

import com.selritra.adpolymeric.configs.Source;
import com.selritra.adpolymeric.pi.ads.LpNativeAdDataRef;
import com.selritra.drunbility.app.DrunbilityApp;

class LehoNativeAdEventGdtCompat implements LehoNativeAdEventListener {
    private static final String TAG = "LehoNativeAdEventGdtCompat";

    private LpNativeAdDataRef mDataRef;

    private int mSource;
    LehoNativeAdEventGdtCompat(int source, LpNativeAdDataRef dataRef) {
        mDataRef = dataRef;
        mSource = source;
    }

    /**
     * view must be non-null, because its context is taken for the event.
     */
    @Override
    public void onAttachView(View view) {
        if (mDataRef != null) {
            mDataRef.onExposured(view);
            if (mSource == Source.NATIVE_HOME) {
                DrunbilityApp.getApp().getStatistics().onEvent(view.getContext(), "zxad_native_home_show", AdvertUtils.getPlatform(mDataRef.getPlatform()));
            } else if (mSource == Source.NATIVE_ICON) {
                DrunbilityApp.getApp().getStatistics().onEvent(view.getContext(), "zxad_native_icon_show", AdvertUtils.getPlatform(mDataRef.getPlatform()));
            }
        }
    }

    @Override
    public void onClicked(View view) {
        if (mDataRef != null) {
            mDataRef.onClicked(view);
            if (mSource == Source.NATIVE_HOME) {
                DrunbilityApp.getApp().getStatistics().onEvent(view.getContext(), "zxad_native_home_click", AdvertUtils.getPlatform(mDataRef.getPlatform()));
            } else if (mSource == Source.NATIVE_ICON) {
                DrunbilityApp.getApp().getStatistics().onEvent(view.getContext(), "zxad_native_icon_click", AdvertUtils.getPlatform(mDataRef.getPlatform()));
            }
        }
    }
}
