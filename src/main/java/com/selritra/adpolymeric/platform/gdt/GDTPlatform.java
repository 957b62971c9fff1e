/*
 * Factory that builds GDT-backed ad wrappers: each make method returns the gdt package
 * implementation for that ad type, built from the caller's arguments. Before any wrapper is built,
 * checkInit makes sure the GdtAdvert singleton has an app id, initialising it from the platform
 * config otherwise. The check runs once when the platform is created and again on every make call.
 * Platform and config are held by AbsPOPlatform; only config().appId() is read here.
 */
package com.selritra.adpolymeric.platform.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.selritra.adpolymeric.configs.Config;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.LpNativeAdListener;
import com.selritra.adpolymeric.pi.ads.banner.LpBannerAd;
import com.selritra.adpolymeric.pi.ads.interstitial.LpInterstitialAd;
import com.selritra.adpolymeric.pi.ads.nativer.LpNativeAd;
import com.selritra.adpolymeric.pi.ads.splash.LpSplashAd;
import com.selritra.adpolymeric.platform.AbsPOPlatform;
import com.selritra.adpolymeric.platform.gdt.banner.LpBannerAdImpl;
import com.selritra.adpolymeric.platform.gdt.interstitial.LpInterstitialAdImpl;
import com.selritra.adpolymeric.platform.gdt.nativer.LpNativeAdImpl;
import com.selritra.adpolymeric.platform.gdt.splash.LpSplashAdImpl;
import com.selritra.adpolymeric.utils.Preconditions;
import com.zenbevia.gdtadvert.GdtAdvert;

public class GDTPlatform extends AbsPOPlatform {

    public GDTPlatform(Platform platform, Config config) {
        super(platform, config);
        // Initialising at construction readies the SDK before the first ad is requested; the
        // repeated check in each make method re-initialises if the SDK's app id is empty by then.
        checkInit();
    }

    @Override
    public LpBannerAd makeBannerAd(Activity activity, String adId, ViewGroup adContainer, LpAdListener lpAdListener) {
        checkInit();
        return new LpBannerAdImpl(activity, adId, adContainer, lpAdListener);
    }

    @Override
    public LpSplashAd makeSplashAd(Activity activity, String adId, ViewGroup adContainer, LpAdListener lpAdListener) {
        checkInit();
        // No app id is passed to the wrapper, only the ad slot id, so the splash ad depends on the
        // GdtAdvert initialisation done by checkInit.
        return new LpSplashAdImpl(activity, adId, adContainer, lpAdListener);
    }

    @Override
    public LpInterstitialAd makeInterstitialAd(Activity activity, String adId, LpAdListener lpAdListener) {
        checkInit();
        return new LpInterstitialAdImpl(activity, adId, lpAdListener);
    }

    @Override
    public LpNativeAd makeNativeAd(Context context, String adId, LpNativeAdListener listener) {
        checkInit();
        return new LpNativeAdImpl(context, adId, listener);
    }

    // Initializes the GDT SDK when it has no app id yet
    private void checkInit() {
        // A null or empty app id fails the check, and the exception it is expected to throw is
        // what triggers initialisation. Any other exception from getInstance or getAppId also
        // lands in the catch and leads to init with the configured app id.
        try {
            Preconditions.checkArgument(!TextUtils.isEmpty(GdtAdvert.getInstance().getAppId()));
        }catch (Exception e) {
            GdtAdvert.init(config().appId());
        }
    }
}
