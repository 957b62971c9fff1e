package com.selritra.drunbility.advert;

import android.view.View;

import com.selritra.adpolymeric.configs.Source;
import com.selritra.adpolymeric.pi.ads.LpNativeAdDataRef;
import com.selritra.drunbility.app.DrunbilityApp;

class LehoNativeAdEventGdtCompat implements LehoNativeAdEventListener {
    private static final String TAG = "LehoNativeAdEventGdtCompat";

    private LpNativeAdDataRef listener;

    private int mSource;
    LehoNativeAdEventGdtCompat(int source, LpNativeAdDataRef dataRef) {
        listener = dataRef;
        mSource = source;
    }

    @Override
    public void onAttachView(View view) {
        if (listener != null) {
            listener.onExposured(view);
            if (mSource == Source.NATIVE_HOME) {
                DrunbilityApp.getApp().getStatistics().onEvent(view.getContext(), "zxad_native_home_show", AdvertUtils.getPlatform(listener.getPlatform()));
            } else if (mSource == Source.NATIVE_ICON) {
                DrunbilityApp.getApp().getStatistics().onEvent(view.getContext(), "zxad_native_icon_show", AdvertUtils.getPlatform(listener.getPlatform()));
            }
        }
    }

    @Override
    public void onClicked(View view) {
        if (listener != null) {
            listener.onClicked(view);
            if (mSource == Source.NATIVE_HOME) {
                DrunbilityApp.getApp().getStatistics().onEvent(view.getContext(), "zxad_native_home_click", AdvertUtils.getPlatform(listener.getPlatform()));
            } else if (mSource == Source.NATIVE_ICON) {
                DrunbilityApp.getApp().getStatistics().onEvent(view.getContext(), "zxad_native_icon_click", AdvertUtils.getPlatform(listener.getPlatform()));
            }
        }
    }
}
