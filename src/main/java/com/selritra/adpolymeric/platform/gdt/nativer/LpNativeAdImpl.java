/*
 * Adapts a LehoGdtNativeAd to LpNativeAd. loadAd(count) asks the SDK for that many ads, and the
 * SDK's listener calls come back here. Each LehoGdtNativeADDataRef is wrapped in
 * NativeAdDataRefImpl before it reaches the LpNativeAdListener, and whole lists are wrapped
 * through Utils.convert. getPlatformCount always reports 0, and destroy throws
 * UnsupportedOperationException.
 */
package com.selritra.adpolymeric.platform.gdt.nativer;

import android.content.Context;

import com.selritra.adpolymeric.pi.ads.LpNativeAdListener;
import com.selritra.adpolymeric.pi.ads.nativer.LpNativeAd;
import com.selritra.adpolymeric.platform.gdt.LpAbsAd;
import com.zenbevia.gdtadvert.view.nativead.LehoAdvertGdtListener;
import com.zenbevia.gdtadvert.view.nativead.LehoGdtNativeADDataRef;
import com.zenbevia.gdtadvert.view.nativead.LehoGdtNativeAd;

import java.util.List;

public class LpNativeAdImpl extends LpAbsAd implements LpNativeAd, LehoAdvertGdtListener {

    private LpNativeAdListener mLpNativeAdListener;
    private LehoGdtNativeAd mLehoGdtNativeAd;

    public LpNativeAdImpl(Context context, String adId, LpNativeAdListener lpNativeAdListener) {
        mLpNativeAdListener = lpNativeAdListener;
        mLehoGdtNativeAd = new LehoGdtNativeAd(context, adId, this);
    }

    @Override
    public void loadAd(int count) {
        if (mLehoGdtNativeAd != null) mLehoGdtNativeAd.loadAd(count);
    }

    @Override
    public int getPlatformCount() {
        // Fixed at 0 whatever has been loaded.
        return 0;
    }

    @Override
    public void destroy() {
        // Code that destroys ads generically has to catch this exception or skip native GDT ads.
        throw new UnsupportedOperationException();
    }

    ///////////////////////////// LehoAdvertGdtListener ///////////////////////////////

    @Override
    public void onADLoaded(List<LehoGdtNativeADDataRef> list) {
        // A null list from the SDK is delivered as null, not as an empty list.
        if (mLpNativeAdListener != null) mLpNativeAdListener.onAdLoaded(Utils.convert(list));
    }

    @Override
    public void onNoAD(int code) {
        if (mLpNativeAdListener != null) mLpNativeAdListener.onNoAd(code);
    }

    @Override
    public void onADStatusChanged(LehoGdtNativeADDataRef adaDataRef) {
        // A new wrapper is built for every event, so listeners cannot match it by == against the
        // wrapper delivered in onAdLoaded.
        if (mLpNativeAdListener != null) mLpNativeAdListener.onAdStatusChanged(new NativeAdDataRefImpl(adaDataRef));
    }

    @Override
    public void onADError(LehoGdtNativeADDataRef adaDataRef, int errCode) {
        if (mLpNativeAdListener != null) mLpNativeAdListener.onAdError(new NativeAdDataRefImpl(adaDataRef), errCode);
    }
}
