/*
 * Fronts an interstitial plugin obtained from BDAdManager. The constructor initialises the
 * manager, fetches the plugin, and attaches an adapter that turns AdEvents into listener
 * callbacks. Each method forwards only when the plugin exists, so after a failed setup all of them
 * are silent no-ops. The plugin can be shown full-screen or as a popup window, and both have
 * overloads that take an explicit Activity.
 */
package com.selritra.mobbdads.ads.interstitial;

import android.app.Activity;

import com.selritra.mobbdads.common.adevent.AdEvent;
import com.selritra.mobbdads.common.adevent.AdEventListener;
import com.selritra.mobbdads.common.managers.BDAdManager;
import com.selritra.mobbdads.common.pi.PIIADV;
import com.selritra.mobbdads.common.utils.BDLog;

public class BDInterstitialAd {
    private PIIADV mPIIADV;

    public BDInterstitialAd(Activity activity, String appId, String adId, BDInterstitialAdListener listener) {
        // An init failure leaves mPIIADV null, which the null checks in every method rely on.
        if (!BDAdManager.get().init(activity, appId)) {
            BDLog.e("BDAdManager init fail,plz check config!");
            return;
        }
        try {
            mPIIADV = BDAdManager.get().PM().poFactory().getInterstitialPlugin(activity, appId, adId);
            mPIIADV.setAdEventListener(new EventListener(listener));
        } catch (Exception e) {
            BDLog.e("BDAdManager init fail,plz check config!");
        }
    }


    public void loadAd(){
        if (mPIIADV != null) {
            mPIIADV.loadAd();
        }
    }

    public void show(){
        if (mPIIADV != null) {
            mPIIADV.show();
        }
    }

    public void close(){
        if (mPIIADV != null) {
            mPIIADV.close();
        }
    }

    public void showAsPopupWindow(){
        if (mPIIADV != null) {
            mPIIADV.showAsPopupWindow();
        }
    }

    public void closePopupWindow(){
        if (mPIIADV != null) {
            mPIIADV.closePopupWindow();
        }
    }
    /**
     * Passes a caller-chosen Activity, presumably for hosting the popup instead of the one given
     * to the constructor; the plugin's handling is not shown.
     */
    public void showAsPopupWindow(Activity activity){
        if (mPIIADV != null) {
            mPIIADV.showAsPopupWindow(activity);
        }
    }

    public void show(Activity activity){
        if (mPIIADV != null) {
            mPIIADV.show(activity);
        }
    }

    public void destroy(){
        if (mPIIADV != null) {
            // mPIIADV is not cleared here, so later calls still reach the destroyed plugin.
            mPIIADV.destroy();
        }
    }

    /**
     * Translates AdEvent codes into listener calls. Unknown codes are ignored and a null listener
     * is tolerated.
     */
    private class EventListener implements AdEventListener {
        private BDInterstitialAdListener listener;

        public EventListener(BDInterstitialAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceiveEvent(AdEvent event) {
            switch (event.event) {
                case AdEvent.EVENT_AD_RECEIVE:
                    if (listener != null) {
                        listener.onAdReceive();
                    }
                    break;
                case AdEvent.EVENT_NO_AD:
                    if (listener != null) {
                        // Uses params[0] only when it is an Integer, otherwise 0. For example, {7}
                        // gives onNoAd(7) and null params give onNoAd(0).
                        listener.onNoAd(event.params != null && event.params.length > 0 && event.params[0] instanceof Integer ? (int)event.params[0] : 0);
                    }
                    break;
                case AdEvent.EVENT_AD_EXPOSURE:
                    if (listener != null) {
                        listener.onAdExposure();
                    }
                    break;
                case AdEvent.EVENT_AD_CLOSEED:
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    break;
                case AdEvent.EVENT_AD_CLICKED:
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                    break;
            }
        }
    }
}
