/*
 * Creates plugins by constructing a fresh concrete instance on every call and passing the
 * arguments straight through. Nothing is cached, so two calls with the same SSP id and ad type
 * return two independent objects. Listeners are attached afterwards through setAdEventListener,
 * except for native ads.
 */
package com.selritra.mobbdads.common.piimpl;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import com.selritra.mobbdads.common.adevent.AdEventListener;
import com.selritra.mobbdads.common.pi.PIBADV;
import com.selritra.mobbdads.common.pi.PIIADV;
import com.selritra.mobbdads.common.pi.PINADV;
import com.selritra.mobbdads.common.pi.PISPADV;
import com.selritra.mobbdads.common.pi.PISVD;
import com.selritra.mobbdads.common.pi.POFactory;
import com.selritra.mobbdads.common.piimpl.banner.PluginBanner;
import com.selritra.mobbdads.common.piimpl.interstitial.PluginInterstitial;
import com.selritra.mobbdads.common.piimpl.nativead.PluginNative;
import com.selritra.mobbdads.common.piimpl.service.DownloadDelegate;
import com.selritra.mobbdads.common.piimpl.splash.PluginSplash;

public class POFactoryImpl implements POFactory {
    @Override
    public PIBADV getBannerPlugin(Context context, String sspId, String adType) {
        return new PluginBanner(context, sspId, adType);
    }

    @Override
    public PISPADV getSplashPlugin(Context context, String sspId, String adType) {
        return new PluginSplash(context, sspId, adType);
    }

    @Override
    public PIIADV getInterstitialPlugin(Activity activity, String sspId, String adType) {
        // Takes an Activity rather than a plain Context, matching the PIIADV show methods that
        // work with an Activity.
        return new PluginInterstitial(activity, sspId, adType);
    }

    @Override
    public PINADV getNativePlugin(Context context, String sspId, String adType, AdEventListener listener) {
        // Native plugins do not implement PI, so the listener goes to the constructor instead of
        // setAdEventListener.
        return new PluginNative(context, sspId, adType, listener);
    }

    @Override
    public PISVD getDownloadServiceDelegate(Service service) {
        // The delegate is built around the given Service instance, one per call.
        return new DownloadDelegate(service);
    }
}
