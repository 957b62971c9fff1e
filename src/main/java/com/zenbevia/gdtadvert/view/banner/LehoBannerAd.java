/*
 * Banner ad wrapper that builds a standard-size BannerView and adds it to the given container at
 * once, provided no interceptor vetoes it and the SDK is present and initialized. No listener
 * exists at construction, so a failure there is silent. It surfaces later as onNoAD(-1) from
 * setBannerListener, or from setRefresh and loadAd once a listener is set. Call setBannerListener
 * before loadAd so that load results reach the caller.
 */
package com.zenbevia.gdtadvert.view.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenbevia.gdtadvert.GdtAdvert;
import com.zenbevia.gdtadvert.utils.AdvertUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

public class LehoBannerAd {

    private Object mObject;
    private LehoBannerADListener mLehoBannerADListener;

    public LehoBannerAd(Activity activity, ViewGroup container, String posID) {
        if (GdtAdvert.getInstance().check(this)) {
            if (AdvertUtils.containsClass("com.qq.e.ads.banner.BannerView") && AdvertUtils.checkInit(activity, GdtAdvert.getInstance().getAppId())) {
                mObject = new BannerView(activity, ADSize.BANNER, GdtAdvert.getInstance().getAppId(), posID);
                container.addView((View) mObject);
            }
        }
    }

    public void setRefresh(int time) {
        if (mObject != null)
            ((BannerView) mObject).setRefresh(time);
        else if (mLehoBannerADListener != null)
            mLehoBannerADListener.onNoAD(-1);
    }

    public void loadAd() {
        if (mObject != null)
            ((BannerView) mObject).loadAD();
        else if (mLehoBannerADListener != null)
            mLehoBannerADListener.onNoAD(-1);
    }

    public void destroy() {
        // Without a banner there is nothing to release, so no callback is sent.
        if (mObject != null)
            ((BannerView) mObject).destroy();
    }

    public void setBannerListener(LehoBannerADListener lehoBannerADListener) {
        if (lehoBannerADListener == null)
            throw new NullPointerException("listener is null");
        mLehoBannerADListener = lehoBannerADListener;
        if (mObject != null)
            ((BannerView) mObject).setADListener(new LehoBannerADListenerCompat(mLehoBannerADListener));
        else
            lehoBannerADListener.onNoAD(-1);
    }
}
