/*
 * Binds one platform's native ad for a single ad source to a NativeFetcher. The constructor has
 * the platform build the ad with that platform's own id for the source, and registers this object
 * as the ad's listener. Each platform callback is then passed on to Callbacks along with this
 * task, so the receiver can tell which platform produced it. Loaded data refs are also kept here,
 * so they can be handed out later as a refresh.
 */
package com.selritra.adpolymeric.managers;

import android.content.Context;

import com.selritra.adpolymeric.pi.POPlatform;
import com.selritra.adpolymeric.pi.ads.LpNativeAdDataRef;
import com.selritra.adpolymeric.pi.ads.LpNativeAdListener;
import com.selritra.adpolymeric.pi.ads.nativer.LpNativeAd;

import java.util.ArrayList;
import java.util.List;

class NativeFetchTask implements LpNativeAdListener {
    /**
     * Receiving side of the forwarded events; each method carries the task the event came from.
     */
    interface Callbacks {
        void onAdLoaded(NativeFetchTask nativeFetchTask, List<LpNativeAdDataRef> LpDataRefs);

        void onAdRefresh(NativeFetchTask nativeFetchTask, List<LpNativeAdDataRef> LpDataRefs);

        void onNoAd(NativeFetchTask nativeFetchTask, int code);

        void onAdStatusChanged(NativeFetchTask nativeFetchTask, LpNativeAdDataRef LpDataRef);

        void onAdError(NativeFetchTask nativeFetchTask, LpNativeAdDataRef LpDataRef, int code);
    }

    LpNativeAd lpNativeAd;
    POPlatform poPlatform;
    /**
     * Grows with each successful load, and nothing here clears it. NativeFetcher hands it out when
     * it rotates to this task.
     */
    List<LpNativeAdDataRef> lpNativeAdDataRefs;
    Callbacks callbacks;

    NativeFetchTask(POPlatform platform, Context context, int source, Callbacks callbacks) {
        this.poPlatform = platform;
        this.callbacks = callbacks;
        lpNativeAd = platform.makeNativeAd(context, platform.config().get(source), this);
        lpNativeAdDataRefs = new ArrayList<>();
    }

    /**
     * Platform refreshes are not passed on; NativeFetcher builds refreshes from lpNativeAdDataRefs
     * instead.
     */
    @Override
    public void onAdRefresh(List<LpNativeAdDataRef> LpDataRefs) {

    }

    @Override
    public void onAdLoaded(List<LpNativeAdDataRef> LpDataRefs) {
        lpNativeAdDataRefs.addAll(LpDataRefs);
        callbacks.onAdLoaded(NativeFetchTask.this, LpDataRefs);
    }

    @Override
    public void onNoAd(int code) {
        callbacks.onNoAd(NativeFetchTask.this, code);
    }

    @Override
    public void onAdStatusChanged(LpNativeAdDataRef LpDataRef) {
        callbacks.onAdStatusChanged(NativeFetchTask.this, LpDataRef);
    }

    @Override
    public void onAdError(LpNativeAdDataRef LpDataRef, int code) {
        callbacks.onAdError(NativeFetchTask.this, LpDataRef, code);
    }
}
