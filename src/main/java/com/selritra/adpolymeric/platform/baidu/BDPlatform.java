/*
 * Platform adapter that turns each ad request into a wrapper around the matching SDK ad object.
 * Each factory method reads the app id from config(), so the Config supplied at construction
 * decides which app every ad is registered under. It passes that id to the wrapper constructor,
 * together with the caller's position id, container and listener, and the constructor builds the
 * SDK object at once. Banner, splash and interstitial ads need an Activity, while native ads
 * accept any Context. The banner, interstitial and native wrapper constructors do not start a
 * request, so callers still call loadAd on the returned object.
 */
package com.selritra.adpolymeric.platform.baidu;

import android.app.Activity;
import android.content.Context;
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
import com.selritra.adpolymeric.platform.baidu.banner.LpBannerAdImpl;
import com.selritra.adpolymeric.platform.baidu.interstitial.LpInterstitialAdImpl;
import com.selritra.adpolymeric.platform.baidu.nativer.LpNativeAdImpl;
import com.selritra.adpolymeric.platform.baidu.splash.LpSplashAdImpl;

public class BDPlatform extends AbsPOPlatform {
    public BDPlatform(Platform platform, Config config)
    {
        super(platform, config);
    }

    @Override
    public LpBannerAd makeBannerAd(Activity act, String posId, ViewGroup adContainer, LpAdListener listener) {
        return new LpBannerAdImpl(act, config().appId(), posId, adContainer, listener);
    }

    @Override
    public LpSplashAd makeSplashAd(Activity act, String posId, ViewGroup adContainer, LpAdListener listener) {
        return new LpSplashAdImpl(act, config().appId(), posId, adContainer, listener);
    }

    @Override
    public LpInterstitialAd makeInterstitialAd(Activity act, String posId, LpAdListener listener) {
        return new LpInterstitialAdImpl(act, config().appId(), posId, listener);
    }

    @Override
    public LpNativeAd makeNativeAd(Context act, String posId, LpNativeAdListener listener) {
        return new LpNativeAdImpl(act, config().appId(), posId, listener);
    }
}
