/*
 * Requests a splash-ad plugin from BDAdManager, attaches an adapter that maps AdEvent codes to
 * BDSplashAdListener calls, and shows the ad in the caller's container. If init or the plugin
 * lookup fails, mPISPADV stays null, and loadAd and setFetchDuration then do nothing. loadAd
 * passes the stored container to fetchAndShowIn, so fetching and showing happen in one call.
 */
package com.selritra.mobbdads.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.selritra.mobbdads.common.adevent.AdEvent;
import com.selritra.mobbdads.common.adevent.AdEventListener;
import com.selritra.mobbdads.common.managers.BDAdManager;
import com.selritra.mobbdads.common.pi.PISPADV;
import com.selritra.mobbdads.common.utils.BDLog;

import java.util.concurrent.TimeUnit;

public class BDSplashAd {
    private PISPADV mPISPADV;
    /**
     * Kept from construction until loadAd; assigned only after the plugin and its listener are in
     * place.
     */
    private ViewGroup mContainer;

    public BDSplashAd(Activity activity, String appId, String placement, ViewGroup adContainer, BDSplashAdListener listener){
        if(!BDAdManager.get().init(activity,appId)){
            BDLog.e("BDAdManager init fail,plz check config!");
            return;
        }
        try {
            //调用插件加载服务器开屏广告
            mPISPADV = BDAdManager.get().PM().poFactory().getSplashPlugin(activity,appId,placement);
            // The listener is attached after creation here, unlike the native ad, whose listener
            // is passed into the factory.
            mPISPADV.setAdEventListener(new EventListener(listener));
            mContainer = adContainer;
        }catch (Exception e){
            BDLog.e("BDAdManager init fail,plz check config!");
        }
    }

    public void loadAd() {
        if(mPISPADV!=null){
            mPISPADV.fetchAndShowIn(mContainer);
        }
    }

    /**
     * Forwarded only when the plugin exists; the value and unit reach the plugin unchanged.
     */
    public void setFetchDuration(int fetchDuration, TimeUnit timeUnit) {
        if(mPISPADV!=null)
            mPISPADV.setFetchDuration(fetchDuration,timeUnit);
    }

    private class EventListener implements AdEventListener{

        private BDSplashAdListener listener;

        public EventListener(BDSplashAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceiveEvent(AdEvent event) {
            switch (event.event) {
                case AdEvent.EVENT_AD_RECEIVE:
                    if(listener!=null)
                        listener.onAdReceive();
                    break;
                case AdEvent.EVENT_NO_AD:
                    if(listener!=null){
                        int errorCode = 0;
                        // The code stays 0 unless the first param is an Integer.
                        if(event.params!=null && event.params.length>0 && event.params[0]
                                instanceof Integer){
                            errorCode = (int) event.params[0];
                        }
                        listener.onNoAd(errorCode);
                    }

                    break;
                case AdEvent.EVENT_AD_EXPOSURE:
                    if(listener!=null)
                        listener.onAdExposure();
                    break;
                case AdEvent.EVENT_AD_CLOSEED:
                    if(listener!=null)
                        listener.onAdClosed();
                    break;
                case AdEvent.EVENT_AD_CLICKED:
                    if(listener!=null)
                        listener.onAdClicked();
                    break;
                // Status-change and error events are not passed on for splash ads.
                default:
                    break;
            }
        }
    }
}
