/*
 * Builds the SDK's SplashAD only when the advert singleton accepts this caller, the SDK class is
 * on the classpath and initialisation for the app id succeeds; otherwise it reports no ad.
 */
package com.zenbevia.gdtadvert.view.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenbevia.gdtadvert.GdtAdvert;
import com.zenbevia.gdtadvert.utils.AdvertUtils;
import com.qq.e.ads.splash.SplashAD;

public class GdtSplashAD {
    private Object mObject;

    public GdtSplashAD(Activity activity, ViewGroup container, String adGroupId, LehoSplashAdListener listener){
        if(GdtAdvert.getInstance().check(this) && AdvertUtils.containsClass("com.qq.e.ads.splash.SplashAD")
                && AdvertUtils.checkInit(activity, GdtAdvert.getInstance().getAppId())) {
            mObject = new SplashAD(activity, container, GdtAdvert.getInstance().getAppId(), adGroupId, new LehoSplashAdListenerCompat(listener));
        }else{
            // The failure is reported from inside the constructor, so the listener can be called
            // before the caller holds the new object.
            listener.onNoAD(-1);
        }
    }

}
