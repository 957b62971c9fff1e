/*
 * Ties a splash ad view to the ad-fetch plugin base class and forwards outcomes to an optional
 * AdEventListener. fetchAndShowIn detaches the view from any previous parent, adds it full-size to
 * the new container and starts a fetch. Received ads go to SplashView, which reports exposure,
 * click and close back here through the callbacks registered in the constructor. Closing removes
 * the view before the base class handles the close and before the listener hears about it.
 */
package com.selritra.mobbdads.common.piimpl.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.selritra.mobbdads.common.adevent.AdEvent;
import com.selritra.mobbdads.common.adevent.AdEventListener;
import com.selritra.mobbdads.common.net.NetException;
import com.selritra.mobbdads.common.pi.PISPADV;
import com.selritra.mobbdads.common.piimpl.plugins.MobadsPlugins;
import com.selritra.mobbdads.common.piimpl.reqres.MobadsAd;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PluginSplash extends MobadsPlugins implements PISPADV {

    private SplashView mSplashView;
    private AdEventListener mAdEventListener;

    public PluginSplash(Context context, String appId, String placementId) {
        super(context, appId, placementId);
        mSplashView = new SplashView(context);
        mSplashView.setMobadsEventCallbacks(this);
    }

    private void dismiss(){
        // Only an attached view is reset and removed; reset also cancels the running countdown.
        if (mSplashView.getParent() != null) {
            mSplashView.reset();
            ((ViewGroup)mSplashView.getParent()).removeView(mSplashView);
        }
    }

    @Override
    public void fetchAndShowIn(ViewGroup container) {
        // A view can have only one parent, so it must be detached before addView or that call
        // throws.
        dismiss();
        container.addView(mSplashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fetchAd();
    }

    @Override
    public void setFetchDuration(int duration, TimeUnit unit) {
        mSplashView.setFetchDuration(duration, unit);
    }

    @Override
    public void setAdEventListener(AdEventListener adEventListener) {
        mAdEventListener = adEventListener;
    }

    @Override
    protected void onMobadsReceive(long errorCode, List<MobadsAd> mobadsAds) {
        // The listener hears about receipt before the view starts loading the image and later
        // reports exposure.
        if(mAdEventListener != null){
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_AD_RECEIVE));
        }
        mSplashView.attachAdvert(mobadsAds);
    }

    @Override
    protected void onMobadsNoAd(long errorCode) {
        if(mAdEventListener != null){
            // The long error code is narrowed to int for the event.
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_NO_AD, (int)errorCode));
        }
    }

    @Override
    public void onError(NetException error) {
        if(mAdEventListener != null){
            // A network failure has no server error code, so it is reported as no ad with code -1.
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_NO_AD, -1));
        }
    }

    @Override
    public void onMobadsCloseClick(MobadsAd ad) {
        // The view is removed first, so the ad is already off screen when the base class and
        // listener are told.
        dismiss();
        super.onMobadsCloseClick(ad);
        if(mAdEventListener != null){
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_AD_CLOSEED));
        }
    }

    @Override
    public void onMobadsClick(MobadsAd ad) {
        super.onMobadsClick(ad);
        if(mAdEventListener != null){
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_AD_CLICKED));
        }
    }

    @Override
    public void onMobadsExposure(MobadsAd mobadsAd) {
        super.onMobadsExposure(mobadsAd);
        if(mAdEventListener != null){
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_AD_EXPOSURE));
        }
    }
}
