/*
 * Adapts a native-ad object from the ad SDK to the app's AdLoader interface. The constructor has
 * the SDK's manager build the ad with this object as its listener, and loadAd, fetchRefresh and
 * destroy forward straight to that ad. Loaded or refreshed ad lists are passed on to whatever
 * callbacks were set, so callbacks should be set before results arrive.
 */
package com.selritra.drunbility.advert;

import android.content.Context;

import com.selritra.adpolymeric.Lehoadvert;
import com.selritra.adpolymeric.pi.ads.LpNativeAdDataRef;
import com.selritra.adpolymeric.pi.ads.LpNativeAdListener;
import com.selritra.adpolymeric.pi.ads.nativer.LpNativeAd;

import java.util.List;

public class LpNativeLoader implements AdLoader<LpNativeAdDataRef>, LpNativeAdListener {
    private LpNativeAd mLpNativeAd;
    private AdLoadCallbacks<LpNativeAdDataRef> mCallbacks;

    public LpNativeLoader(Context context, int source) {
        // Passing this as the listener is what routes the SDK's load and refresh results back into
        // onAdLoaded and onAdRefresh below.
        mLpNativeAd = Lehoadvert.get().getPM().makeNativeAd(context, source, this);
    }

    @Override
    public void loadAd(int count) {
        mLpNativeAd.loadAd(count);
    }

    @Override
    public void setCallbacks(AdLoadCallbacks<LpNativeAdDataRef> callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public void fetchRefresh() {
        mLpNativeAd.fetchRefresh();
    }

    @Override
    public void onAdRefresh(List<LpNativeAdDataRef> nativeAds) {
        // If no callbacks were set, the refreshed list is simply discarded.
        if(mCallbacks != null) {
            mCallbacks.onAdRefresh(nativeAds);
        }
    }

    @Override
    public void onNoAd(int reason) {

    }

    @Override
    public void onAdLoaded(List<LpNativeAdDataRef> nativeAds) {
        // Load results go to onAdLoadSuccess, a different callback method from the refresh path
        // above.
        if(mCallbacks != null) {
            mCallbacks.onAdLoadSuccess(nativeAds);
        }
    }

    @Override
    public void onAdStatusChanged(LpNativeAdDataRef nativeAd) {

    }

    @Override
    public void onAdError(LpNativeAdDataRef nativeAd, int errorCode) {

    }

    @Override
    public void destroy() {
        mLpNativeAd.destroy();
    }
}
