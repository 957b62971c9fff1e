/*
 * Supplies native adverts as NativeAdvert lists to a Callback, choosing the source on each load.
 * Outside review mode it asks an LpNativeAd built for the given source; in review mode it asks a
 * LehoNativeAd for the home or icon place. Aggregator results are converted here, and each advert
 * gets a LehoNativeAdEventGdtCompat listener, while own-server results arrive already wired. An
 * own-server error is retried as a one-advert aggregator load when review mode is off, and is
 * otherwise reported as error 404.
 */
package com.selritra.drunbility.advert;

import android.content.Context;

import com.selritra.adpolymeric.Lehoadvert;
import com.selritra.adpolymeric.configs.Source;
import com.selritra.adpolymeric.pi.ads.LpNativeAdDataRef;
import com.selritra.adpolymeric.pi.ads.LpNativeAdListener;
import com.selritra.adpolymeric.pi.ads.nativer.LpNativeAd;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.model.NativeAdvert;

import java.util.ArrayList;
import java.util.List;

public class AdvertComponent implements LehoNativeAd.OnLehoNativeAdvertListener, LpNativeAdListener {
    private LpNativeAd mLpNativeAd;
    private LehoNativeAd mLehoNativeAd;
    private int mSource;
    private Callback mCallback;

    /**
     * True until the first aggregator load, which skips the refresh step.
     */
    private boolean mIsFirstLoad = true;
    public AdvertComponent(Context context, int source, Callback callback) {
        mSource = source;
        mCallback = callback;
        mLpNativeAd = Lehoadvert.get().getPM().makeNativeAd(context, source, this);

        // Only Source.NATIVE_HOME maps to the home place; every other source value asks for the
        // icon place.
        String place;
        if (source == Source.NATIVE_HOME) {
            place = LehoNativeAd.PLACE_HOME;
        } else {
            place = LehoNativeAd.PLACE_ICON;
        }

        mLehoNativeAd = new LehoNativeAd(context, place, this);
    }

    /**
     * count is narrowed to int for the aggregator, so values above Integer.MAX_VALUE wrap, while
     * the own-server path keeps the long. After the first aggregator load, each later load first
     * calls fetchRefresh when getPlatformCount() is above 1, then loads count adverts.
     */
    public void loadAdvert(long count) {
        // In review mode only the own server's adverts are used
        if (!DrunbilityApp.getApp().getApiHost().review()) {
            if (mIsFirstLoad) {
                mIsFirstLoad = false;

                mLpNativeAd.loadAd((int) count);
            } else {
                if (mLpNativeAd.getPlatformCount() > 1) {
                    mLpNativeAd.fetchRefresh();
                }
                mLpNativeAd.loadAd((int) count);
            }
        } else {
            mLehoNativeAd.loadAdvert(count);
        }
    }

    @Override
    public void onLoadAdSuccess(List<NativeAdvert> adverts) {
        if (mCallback != null) {
            mCallback.onAdvertLoaded(adverts);
        }
    }

    /**
     * Called by LehoNativeAd on failure. While the aggregator exists and review mode is off, it
     * makes one aggregator load of a single advert, whose outcome returns through onAdLoaded or
     * onNoAd. After onDestroy the aggregator is null, so the error goes to onNoAd, where the null
     * callback drops it.
     */
    @Override
    public void onLoadAdError(Throwable e) {
        if (mLpNativeAd != null && !DrunbilityApp.getApp().getApiHost().review()) {
            mLpNativeAd.loadAd(1);
        } else {
            onNoAd(404);
        }
    }

    /**
     * Call once, last. Both loaders become null, so a later onDestroy or loadAdvert throws
     * NullPointerException, and results still in flight are dropped because mCallback is null.
     */
    public void onDestroy() {
        mLpNativeAd = null;
        mLehoNativeAd.onDestroy();
        mLehoNativeAd = null;
        mCallback = null;
    }

    /**
     * Receives converted adverts, or either the aggregator's no-ad code or the fixed 404 used for
     * empty results.
     */
    public interface Callback {
        void onAdvertLoaded(List<NativeAdvert> advert);

        void onAdvertError(int errorCode);
    }

    @Override
    public void onAdError(LpNativeAdDataRef lpNativeAdDataRef, int i) {

    }

    @Override
    public void onAdLoaded(List<LpNativeAdDataRef> list) {
        onFetchAdSuccess(list);
    }

    @Override
    public void onAdRefresh(List<LpNativeAdDataRef> list) {

    }

    /**
     * A null or empty list is reported as error 404. ration_name is set to "gdt" for every
     * converted advert, while platform keeps the value that the data ref reports.
     */
    private void onFetchAdSuccess(List<LpNativeAdDataRef> ad) {
        if (ad != null && !ad.isEmpty()) {
            List<NativeAdvert> lists = new ArrayList<>(ad.size());
            for (LpNativeAdDataRef dataRef : ad) {
                NativeAdvert advert = new NativeAdvert();
                advert.title = dataRef.getTitle();
                advert.description = dataRef.getDesc();
                advert.icon_url = dataRef.getIconUrl();
                advert.image_url = dataRef.getImgUrl();
                advert.ration_name = "gdt";
                advert.listener = new LehoNativeAdEventGdtCompat(mSource, dataRef);
                advert.platform = dataRef.getPlatform();

                lists.add(advert);
            }
            if (mCallback != null) {
                mCallback.onAdvertLoaded(lists);
            }
        } else {
            onNoAd(404);
        }
    }

    /**
     * Forwards the aggregator's no-ad code, or the fixed 404 from above, to onAdvertError.
     */
    @Override
    public void onNoAd(int i) {
        if (mCallback != null) {
            mCallback.onAdvertError(i);
        }
    }

    @Override
    public void onAdStatusChanged(LpNativeAdDataRef lpNativeAdDataRef) {

    }
}
