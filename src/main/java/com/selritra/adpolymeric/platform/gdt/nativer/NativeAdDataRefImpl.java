/*
 * Read-only view of one LehoGdtNativeADDataRef as an LpNativeAdDataRef. Each getter delegates to
 * the wrapped object and falls back to null, false or 0 when that object is null. Package name,
 * logo and ad text have no source here and always return "". onExposured and onClicked pass the
 * view to the ad's own listener for reporting, and log an error when either the ref or its
 * listener is missing.
 */
package com.selritra.adpolymeric.platform.gdt.nativer;

import android.view.View;

import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.pi.ads.LpNativeAdDataRef;
import com.selritra.adpolymeric.utils.LPLog;
import com.zenbevia.gdtadvert.view.nativead.LehoGdtNativeADDataRef;

class NativeAdDataRefImpl implements LpNativeAdDataRef {

    /**
     * May be null; every method checks it before delegating.
     */
    final LehoGdtNativeADDataRef lehoGdtNativeADDataRef;

    NativeAdDataRefImpl(LehoGdtNativeADDataRef lehoGdtNativeADDataRef) {
        this.lehoGdtNativeADDataRef = lehoGdtNativeADDataRef;
    }

    @Override
    public String getTitle() {
        return lehoGdtNativeADDataRef != null ? lehoGdtNativeADDataRef.getTitle() : null;
    }

    @Override
    public String getDesc() {
        return lehoGdtNativeADDataRef != null ? lehoGdtNativeADDataRef.getDesc() : null;
    }

    @Override
    public String getIconUrl() {
        return lehoGdtNativeADDataRef != null ? lehoGdtNativeADDataRef.getIconUrl() : null;
    }

    @Override
    public String getImgUrl() {
        return lehoGdtNativeADDataRef != null ? lehoGdtNativeADDataRef.getImgUrl() : null;
    }

    @Override
    public boolean isApp() {
        return lehoGdtNativeADDataRef != null && lehoGdtNativeADDataRef.isApp();
    }

    @Override
    public String getPackageName() {
        // Always empty; these three fields are not read from the SDK object.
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
        // The SDK's app status is returned as is; 0 is also returned when there is no wrapped ref,
        // so 0 cannot tell the two cases apart.
        return lehoGdtNativeADDataRef != null ? lehoGdtNativeADDataRef.getAppStatus() : 0;
    }

    @Override
    public void onExposured(View view) {
        // In the fallback branch, view.toString() throws a NullPointerException when view is null.
        if (lehoGdtNativeADDataRef != null && lehoGdtNativeADDataRef.getLehoAdvertGtdListener() != null) lehoGdtNativeADDataRef.getLehoAdvertGtdListener().onExposured(view);
        else LPLog.e("GDT native ad onExposured error." + view.toString());
    }

    @Override
    public void onClicked(View view) {
        if (lehoGdtNativeADDataRef != null && lehoGdtNativeADDataRef.getLehoAdvertGtdListener() != null) lehoGdtNativeADDataRef.getLehoAdvertGtdListener().onClicked(view);
        else LPLog.e("GDT native ad onClicked error." + view.toString());
    }

    @Override
    public Platform getPlatform() {
        return Platform.GDT;
    }
}
