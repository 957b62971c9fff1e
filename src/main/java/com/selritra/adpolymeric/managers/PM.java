/*
 * Creates banner, splash, interstitial and native ads for an ad source from a fixed, non-empty
 * list of platforms. Each factory method first asks every registered interceptor about the source;
 * if any claims it, an empty ad bound to the caller's listener is returned instead. Otherwise the
 * source's platform order is recomputed into the queue and a fetcher is built over it. The queue
 * is one SparseArray shared by all fetchers this manager creates and keyed by source, so a new
 * request for a source replaces the order that older fetchers may still read.
 */
package com.selritra.adpolymeric.managers;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.selritra.adpolymeric.Lehoadvert;
import com.selritra.adpolymeric.configs.Interceptor;
import com.selritra.adpolymeric.pi.POPlatform;
import com.selritra.adpolymeric.pi.PlatformManager;
import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.LpNativeAdListener;
import com.selritra.adpolymeric.pi.ads.banner.LpBannerAd;
import com.selritra.adpolymeric.pi.ads.interstitial.LpInterstitialAd;
import com.selritra.adpolymeric.pi.ads.nativer.LpNativeAd;
import com.selritra.adpolymeric.pi.ads.splash.LpSplashAd;
import com.selritra.adpolymeric.utils.Preconditions;

import java.util.LinkedList;
import java.util.List;

public final class PM implements PlatformManager {
    private final List<POPlatform> platforms;
    /**
     * Maps each source to a list of indices into platforms, in priority order. A source gets an
     * entry only once an unintercepted ad for it is made.
     */
    private final SparseArray<LinkedList<Integer>> queue;

    public PM(List<POPlatform> platforms) {
        Preconditions.checkArgument(platforms != null && !platforms.isEmpty());
        this.platforms = platforms;
        queue = new SparseArray<>();
    }

    @Override
    public LpBannerAd makeBannerAd(Activity activity, int source, ViewGroup container, LpAdListener lpAdListener) {
        LpBannerAd ad;
        List<Interceptor> interceptors = Lehoadvert.get().interceptors();
        boolean intercept = Utils.fetchIntercept(interceptors, source);
        // Interception is checked before any ratio work, so a blocked request leaves the queue
        // untouched.
        if (intercept) {
            ad = new EmptyBannerAd(lpAdListener);
        } else {
            // Recomputed on every request, so each new ad gets a fresh random draw over the
            // platforms' ratios.
            Utils.calculateRatio(platforms(), source, queue);
            ad = new BannerFetcher(activity, source, container, lpAdListener, platforms(), queue);
        }
        return ad;
    }

    @Override
    public LpSplashAd makeSplashAd(Activity activity, int source, ViewGroup container, LpAdListener LpAdListener) {
        LpSplashAd ad;
        List<Interceptor> interceptors = Lehoadvert.get().interceptors();
        boolean intercept = Utils.fetchIntercept(interceptors, source);
        if (intercept) {
            ad = new EmptySplashAd(LpAdListener);
        } else {
            Utils.calculateRatio(platforms(), source, queue);
            ad = new SplashFetcher(activity, source, container, LpAdListener, platforms(), queue);
        }
        return ad;
    }

    @Override
    public LpInterstitialAd makeInterstitialAd(Activity activity, int source, LpAdListener LpAdListener) {
        LpInterstitialAd ad;
        List<Interceptor> interceptors = Lehoadvert.get().interceptors();
        boolean intercept = Utils.fetchIntercept(interceptors, source);
        if (intercept) {
            ad = new EmptyInterstitialAd(LpAdListener);
        } else {
            Utils.calculateRatio(platforms(), source, queue);
            ad = new InterstitialFetcher(activity, source, LpAdListener, platforms(), queue);
        }
        return ad;
    }

    @Override
    public LpNativeAd makeNativeAd(Context context, int source, LpNativeAdListener lpNativeAdListener) {
        LpNativeAd ad;
        List<Interceptor> interceptors = Lehoadvert.get().interceptors();
        boolean intercept = Utils.fetchIntercept(interceptors, source);
        if (intercept) {
            ad = new EmptyNativeAd(lpNativeAdListener);
        } else {
            Utils.calculateRatio(platforms(), source, queue);
            ad = new NativeFetcher(context, source, lpNativeAdListener, platforms(), queue);
        }
        return ad;
    }

    @Override
    public void notifyRatioChanged() {
        // Only sources already in the queue are recomputed; other sources wait for their next make
        // call.
        Utils.notifyRatioChanged(platforms(), queue);
    }

    public List<POPlatform> platforms() {
        return platforms;
    }
}
