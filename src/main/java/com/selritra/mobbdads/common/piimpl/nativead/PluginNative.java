/*
 * Fetches native ads through the shared plugin base and turns each outcome into an AdEvent for the
 * host's listener. Success yields an array of ad refs; an empty reply or a failure yields a no-ad
 * code. Each ref it creates calls back into this class when shown or clicked. This class then runs
 * the base reporting, stamps the ref's status and posts a status-change event carrying that ref.
 */
package com.selritra.mobbdads.common.piimpl.nativead;

import android.content.Context;
import android.view.View;

import com.selritra.mobbdads.ads.nativead.NativeAdDataRef;
import com.selritra.mobbdads.common.adevent.AdEvent;
import com.selritra.mobbdads.common.adevent.AdEventListener;
import com.selritra.mobbdads.common.net.NetException;
import com.selritra.mobbdads.common.pi.PINADV;
import com.selritra.mobbdads.common.piimpl.plugins.MobadsPlugins;
import com.selritra.mobbdads.common.piimpl.reqres.MobadsAd;

import java.util.List;

public class PluginNative extends MobadsPlugins implements PINADV, NativeDataRefCallbacks {

    private AdEventListener mAdEventListener;

    public PluginNative(Context context, String appId, String abslotId, AdEventListener adEventListener) {
        super(context, appId, abslotId);
        this.mAdEventListener = adEventListener;
    }

    @Override
    public void loadAd(int numAds) {
        fetchAd();
    }

    @Override
    protected void onMobadsReceive(long errorCode, List<MobadsAd>mobadsAds) {
        // The base calls this only with a non-null, non-empty list, so the array always holds at
        // least one ref, each bound to this plugin as its callbacks.
        int numFound = mobadsAds.size();
        NativeAdDataRef[] adDatas = new NativeAdDataRef[numFound];
        for (int i = 0; i < numFound ; i++) {
            adDatas[i] = new BDNativeAdDataRef(mobadsAds.get(i), this);
        }
        if (mAdEventListener != null) {
            // 1: 加载成功
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_AD_RECEIVE, (Object[]) adDatas));
        }
    }

    @Override
    protected void onMobadsNoAd(long errorCode) {
        // The server's long error code is narrowed to int for the event.
        if (mAdEventListener != null) {
            // 2: 加载失败
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_NO_AD, (int) errorCode));
        }
    }

    @Override
    public void onError(NetException e) {
        // 加载失败回调
        if (mAdEventListener != null) {
            // Network and parse failures carry no server code, so the fixed value -1 is sent in
            // its place.
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_NO_AD, -1));
        }
    }

    @Override
    public void onNativeClicked(View clickView, BDNativeAdDataRef adDataRef) {
        // Refs without an ad are ignored: nothing is opened or reported, the status stays as it
        // was and no event is posted.
        if (null != adDataRef && null != adDataRef.data()) {
            MobadsAd ad = adDataRef.data();
            // 1.上报广告点击
            onMobadsClick(ad);
            // 2.设置广告点击标记
            adDataRef.setStatus(NativeAdDataRef.STATUS_CLICKED);
            // 3.通知状态变更
            if (mAdEventListener != null) {
                mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_AD_STATUS_CHANGE, adDataRef));
            }
        }
    }

    @Override
    public void onNativeExposured(View detector, BDNativeAdDataRef adDataRef) {
        // Same order as a click: report first, then set the status, then notify, so a listener
        // reading the ref already sees the new status.
        if (null != adDataRef && null != adDataRef.data()) {
            MobadsAd ad = adDataRef.data();
            // 1.上报广告曝光
            onMobadsExposure(ad);
            // 2. 设置广告曝光标记
            adDataRef.setStatus(NativeAdDataRef.STATUS_EXPOSURED);
            // 3. 状态变化回调
            if (mAdEventListener != null) {
                mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_AD_STATUS_CHANGE, adDataRef));
            }
        }
    }
}
