/*
 * Wraps a native-ad plugin obtained through BDAdManager and turns the generic AdEvent callbacks it
 * fires into typed BDNativeAdListener calls. Both the manager init and the plugin creation must
 * succeed for anything to happen. On either failure mPINADV stays null, and loadAd then does
 * nothing and reports no error. Event parameters are read by position from AdEvent.params. When
 * the expected types are absent, defaults are used: an empty list, a null ref or code 0.
 */
package com.selritra.mobbdads.ads.nativead;

import android.content.Context;

import com.selritra.mobbdads.common.adevent.AdEvent;
import com.selritra.mobbdads.common.adevent.AdEventListener;
import com.selritra.mobbdads.common.managers.BDAdManager;
import com.selritra.mobbdads.common.pi.PINADV;
import com.selritra.mobbdads.common.utils.BDLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BDNativeAd {
    /**
     * Null when init or plugin creation failed; each later use checks it first.
     */
    private PINADV mPINADV;

    public BDNativeAd(Context context, String appId, String placement, BDNativeAdListener listener){
        // Manager init must succeed before the plugin is requested; returning here skips plugin
        // creation entirely.
        if(!BDAdManager.get().init(context,appId)){
            BDLog.e("BDAdManager init fail,plz check config!");
            return;
        }
        // An exception from the plugin lookup is only logged, so the constructor does not throw
        // for it.
        try {
            //初始化原生广告插件
            mPINADV = BDAdManager.get().PM().poFactory().getNativePlugin(context,appId,placement,new EventListener(listener));
        }catch (Exception e){
            BDLog.e("BDAdManager init fail,plz check config!");
        }
    }

    public void loadAd(int count){
        if(mPINADV!=null){
            // count goes to the plugin unchanged; no range check is made here.
            mPINADV.loadAd(count);
        }
    }

    /**
     * Adapter from the plugin's AdEvent stream to the caller's listener; with a null listener
     * every event is dropped.
     */
    private class EventListener implements AdEventListener {
        private BDNativeAdListener listener;

        public EventListener(BDNativeAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceiveEvent(AdEvent event) {
            switch (event.event) {
                case AdEvent.EVENT_AD_RECEIVE:
                    if (listener != null) {
                        List<NativeAdDataRef> nativeAdDataRefs = new ArrayList<>();

                        // The params are taken as a list only when the first element is a
                        // NativeAdDataRef. Otherwise onAdLoaded still fires, with an empty list.
                        if (event.params != null && event.params.length > 0 && event.params[0] instanceof NativeAdDataRef) {
                            nativeAdDataRefs.addAll(Arrays.asList((NativeAdDataRef[]) event.params));
                        }
                        listener.onAdLoaded(nativeAdDataRefs);
                    }
                    break;
                case AdEvent.EVENT_NO_AD:
                    if (listener != null) {
                        int errCode = 0;
                        if (event.params != null && event.params.length > 0 && event.params[0] instanceof Integer) {
                            errCode = (int) event.params[0];
                        }
                        listener.onNoAd(errCode);
                    }
                    break;
                case AdEvent.EVENT_AD_STATUS_CHANGE:
                    if (listener != null) {

                        NativeAdDataRef nativeAdDataRef = null;

                        if (event.params != null && event.params.length > 0 && event.params[0] instanceof NativeAdDataRef) {
                            nativeAdDataRef = (NativeAdDataRef) event.params[0];
                        }
                        listener.onAdStatusChanged(nativeAdDataRef);
                    }
                    break;
                case AdEvent.EVENT_AD_ERROR:
                    if (listener != null) {
                        NativeAdDataRef nativeAdDataRef = null;
                        int errCode = 0;
                        // Both positions must match together: params holding just one ref yield a
                        // null ref and code 0.
                        if (event.params != null && event.params.length > 1 && event.params[0] instanceof NativeAdDataRef && event.params[1] instanceof Integer) {
                            nativeAdDataRef = (NativeAdDataRef) event.params[0];
                            errCode = (int) event.params[1];
                        }
                        listener.onAdError(nativeAdDataRef, errCode);
                    }
                    break;
                // Exposure, closed and clicked events are not passed on for native ads.
                default:
                    break;
            }
        }
    }
}
