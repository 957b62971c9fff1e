/*
 * Wraps one parsed MobadsAd as the native-ad record handed to the host app, reading each field
 * through the held ad and passing exposure and click reports to a callback object. The plugin that
 * creates each ref passes itself as that callback. It then writes the resulting status back with
 * setStatus and reads the raw ad through data(). So status reflects the last exposure or click
 * handled, and stays 0 until one is.
 */
package com.selritra.mobbdads.common.piimpl.nativead;

import android.view.View;

import com.selritra.mobbdads.ads.nativead.NativeAdDataRef;
import com.selritra.mobbdads.common.piimpl.reqres.MobadsAd;

class BDNativeAdDataRef implements NativeAdDataRef {
    /**
     * May be null; every getter then returns a default (null, false, 0 or -1) instead of failing.
     */
    private MobadsAd mobadsAd;
    private NativeDataRefCallbacks callbacks;
    /**
     * Written only from the callback side through setStatus; a later exposure or click overwrites
     * an earlier one.
     */
    private int status;

    BDNativeAdDataRef(MobadsAd mobadsAd, NativeDataRefCallbacks callbacks) {
        this.mobadsAd = mobadsAd;
        this.callbacks = callbacks;
    }

    @Override
    public String getTitle() {
        return mobadsAd != null ? mobadsAd.title() : null;
    }

    @Override
    public String getDesc() {
        return mobadsAd != null ? mobadsAd.fetchDescription() : null;
    }

    @Override
    public String getIconUrl() {
        return mobadsAd != null ? mobadsAd.fetchIconSrc() : null;
    }

    @Override
    public String getImgUrl() {
        return mobadsAd != null ? mobadsAd.fetchImageSrc() : null;
    }

    @Override
    public boolean isApp() {
        return mobadsAd != null && mobadsAd.isDownload();
    }

    @Override
    public String getBrandName() {
        return mobadsAd != null ? mobadsAd.brandName() : null;
    }

    @Override
    public long getAppSize() {
        // With no ad this returns -1, so a missing ad reads differently from a size of 0.
        return mobadsAd != null ? mobadsAd.appSize() : -1L;
    }

    @Override
    public int getWidth() {
        return mobadsAd != null ? mobadsAd.width() : 0;
    }

    @Override
    public int getHeight() {
        return mobadsAd != null ? mobadsAd.height() : 0;
    }

    @Override
    public String getAdslotId() {
        return mobadsAd != null ? mobadsAd.adslotId() : null;
    }

    @Override
    public String getPackageName() {
        return mobadsAd != null ? mobadsAd.packageName() : null;
    }

    @Override
    public String getAdLogo() {
        return mobadsAd != null ? mobadsAd.adlogo() : null;
    }

    @Override
    public String getAdText() {
        return mobadsAd != null ? mobadsAd.adtext() : null;
    }

    @Override
    public int getStatus() {
        return status;
    }


    @Override
    public void onExposured(View view) {
        // With no callbacks the event is dropped, nothing is reported and status is left
        // unchanged.
        if(callbacks != null) {
            callbacks.onNativeExposured(view, this);
        }
    }

    @Override
    public void onClicked(View view) {
        if(callbacks != null) {
            callbacks.onNativeClicked(view, this);
        }
    }

    void setStatus(int status) {
        this.status = status;
    }

    MobadsAd data() {
        return mobadsAd;
    }
}
