/*
 * Native ad wrapper that asks an SDK native ad for a batch of ads and hands the results to an
 * LpNativeAdListener as LpNativeAdDataRef objects. loadAd passes the limit straight to the SDK.
 * The loaded list comes back through onAdLoaded, where Utils.convert wraps each SDK item. The
 * per-item status and error callbacks wrap their single item in a new NativeAdDataRefImpl.
 */
package com.selritra.adpolymeric.platform.baidu.nativer;

import android.content.Context;

import com.selritra.adpolymeric.pi.ads.LpNativeAdListener;
import com.selritra.adpolymeric.pi.ads.nativer.LpNativeAd;
import com.selritra.adpolymeric.platform.baidu.LpAbsAd;
import com.selritra.mobbdads.ads.nativead.BDNativeAd;
import com.selritra.mobbdads.ads.nativead.BDNativeAdListener;
import com.selritra.mobbdads.ads.nativead.NativeAdDataRef;

import java.util.List;

public class LpNativeAdImpl extends LpAbsAd
        implements LpNativeAd, BDNativeAdListener {
    private BDNativeAd mBDNativeAd;
    private LpNativeAdListener mLpNativeAdListener;

    public LpNativeAdImpl(Context act, String appId, String posId, LpNativeAdListener listener) {
        mLpNativeAdListener = listener;
        mBDNativeAd = new BDNativeAd(act, appId, posId, this);
    }

    @Override
    public void loadAd(int limit) {
        if (mBDNativeAd != null) {
            mBDNativeAd.loadAd(limit);
        }
    }

    @Override
    public void destroy() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getPlatformCount() {
        return 0;
    }

    @Override
    public void onAdLoaded(List list) {
        if (mLpNativeAdListener != null) {
            // Because convert returns null for a null list and skips elements that are not
            // NativeAdDataRef, the listener may receive null or a list shorter than the SDK's.
            mLpNativeAdListener.onAdLoaded(Utils.convert(list));
        }
    }

    @Override
    public void onNoAd(int errCode) {
        if (mLpNativeAdListener != null) {
            mLpNativeAdListener.onNoAd(errCode);
        }
    }

    @Override
    public void onAdStatusChanged(NativeAdDataRef nativeAdDataRef) {
        if (mLpNativeAdListener != null) {
            // A new wrapper is made on each callback and equals is not overridden, so the listener
            // cannot match it by identity to a wrapper it received earlier.
            mLpNativeAdListener.onAdStatusChanged(new NativeAdDataRefImpl(nativeAdDataRef));
        }
    }

    @Override
    public void onAdError(NativeAdDataRef nativeAdDataRef, int errCode) {
        if (mLpNativeAdListener != null) {
            mLpNativeAdListener.onAdError(new NativeAdDataRefImpl(nativeAdDataRef), errCode);
        }
    }
}
