/*
 * Splash ad contract adding a plain load call and a fetch duration given as an amount plus a
 * TimeUnit.
 */
package com.selritra.adpolymeric.pi.ads.splash;

import com.selritra.adpolymeric.pi.ads.LpAd;

import java.util.concurrent.TimeUnit;

public interface LpSplashAd extends LpAd {

    void loadAd();

    void setFetchDuration(int duration, TimeUnit timeUnit);
}
