/*
 * Adapts one SDK native ad item to LpNativeAdDataRef. Title, description, URLs, app flag and
 * status come from the wrapped item, with null, false or 0 returned when there is no item. Package
 * name, logo and ad text are not read from the item and return constant strings. onExposured and
 * onClicked pass the shown view to the item's matching method, and log an error when there is no
 * item.
 */
package com.selritra.adpolymeric.platform.baidu.nativer;

import android.view.View;

import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.pi.ads.LpNativeAdDataRef;
import com.selritra.adpolymeric.utils.LPLog;
import com.selritra.mobbdads.ads.nativead.NativeAdDataRef;

class NativeAdDataRefImpl implements LpNativeAdDataRef {
    /**
     * May be null, which is why every accessor below checks it before delegating.
     */
    final NativeAdDataRef nativeAdDataRef;

    NativeAdDataRefImpl(NativeAdDataRef nativeAdDataRef) {
        this.nativeAdDataRef = nativeAdDataRef;
    }

    @Override
    public String getTitle() {
        return nativeAdDataRef != null ? nativeAdDataRef.getTitle() : null;
    }

    @Override
    public String getDesc() {
        return nativeAdDataRef != null ? nativeAdDataRef.getDesc() : null;
    }

    @Override
    public String getIconUrl() {
        return this.nativeAdDataRef != null ? this.nativeAdDataRef.getIconUrl() : null;
    }

    @Override
    public String getImgUrl() {
        return this.nativeAdDataRef != null ? this.nativeAdDataRef.getImgUrl() : null;
    }

    @Override
    public boolean isApp() {
        return this.nativeAdDataRef != null && this.nativeAdDataRef.isApp();
    }

    @Override
    public String getPackageName() {
        return "";
    }

    @Override
    public String getAdLogo() {
        return "";
    }

    @Override
    public String getAdText() {
        return "";
    }

    @Override
    public int getStatus() {
        return this.nativeAdDataRef != null ? this.nativeAdDataRef.getStatus() : 0;
    }

    @Override
    public void onExposured(View view) {
        if (nativeAdDataRef != null) {
            nativeAdDataRef.onExposured(view);
        } else {
            LPLog.e("Baidu native ad onExposured error." + view.toString());
        }
    }

    @Override
    public void onClicked(View view) {
        if (this.nativeAdDataRef != null) {
            this.nativeAdDataRef.onClicked(view);
        } else {
            LPLog.e("Baidu native ad onClicked error." + view.toString());
        }
    }

    @Override
    public Platform getPlatform() {
        // This is the same BAIDU constant that LpAbsAd.getPlatform returns, so items and ads from
        // this adapter report the same platform.
        return Platform.BAIDU;
    }
}
