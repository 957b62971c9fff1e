/*
 * Single entry point that creates each ad plugin type, plus the download service delegate, from a
 * context, SSP id and ad type; the interstitial needs an Activity, and the native plugin takes its
 * listener at creation.
 */
package com.selritra.mobbdads.common.pi;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import com.selritra.mobbdads.common.adevent.AdEventListener;

/**
 * 广告插件工厂类，mobb广告和服务的统一处理类
 *
 */

public interface POFactory {
    PIBADV getBannerPlugin(Context context, String sspId, String adType);
    PISPADV getSplashPlugin(Context context, String sspId, String adType);
    PIIADV getInterstitialPlugin(Activity activity, String sspId, String adType);
    PINADV getNativePlugin(Context context, String sspId, String adType, AdEventListener listener);
    PISVD getDownloadServiceDelegate(Service service);
}
