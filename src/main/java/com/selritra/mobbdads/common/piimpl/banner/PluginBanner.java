/*
 * Banner plugin that joins the MobadsPlugins request flow to a BannerView. Received ads go into
 * the view, and view events come back through the MobadsEventCallbacks methods overridden here,
 * since the constructor registers this plugin with the view. When a listener is set, each outcome
 * is also forwarded as an AdEvent: receive, no ad, close, click or exposure.
 */
package com.selritra.mobbdads.common.piimpl.banner;

import android.content.Context;
import android.view.View;

import com.selritra.mobbdads.common.adevent.AdEvent;
import com.selritra.mobbdads.common.adevent.AdEventListener;
import com.selritra.mobbdads.common.net.NetException;
import com.selritra.mobbdads.common.pi.PIBADV;
import com.selritra.mobbdads.common.piimpl.plugins.MobadsPlugins;
import com.selritra.mobbdads.common.piimpl.reqres.MobadsAd;

import java.util.List;

public class PluginBanner extends MobadsPlugins implements PIBADV {
    /**
     * Created once per plugin; getView returns this same instance every time.
     */
    private BannerView mBannerView;
    /**
     * Optional; every event below is skipped while it is null.
     */
    private AdEventListener mAdEventListener;
    public PluginBanner(Context context, String sspId, String adType) {
        super(context, sspId, adType);
        mBannerView = new BannerView(context);
        mBannerView.setMobadsEventCallbacks(this);
    }

    @Override
    public View getView() {
        return mBannerView;
    }

    @Override
    public void setRefresh(int refreshTime) {
        mBannerView.setRefresh(refreshTime);
    }

    @Override
    public void setRollAnimation(int duration) {
        mBannerView.setRollAnimation(duration);
    }

    @Override
    public void setShowCloseButton(boolean showCloseButton) {
        mBannerView.setShowCloseButton(showCloseButton);
    }

    @Override
    public void destroy() {
        mBannerView.destroy();
    }

    @Override
    public void setAdEventListener(AdEventListener eventListener) {
        mAdEventListener = eventListener;
    }

    @Override
    protected void onMobadsReceive(long errorCode, List<MobadsAd> mobadsAds) {
        if (mAdEventListener != null) {
            // The receive event fires before the ads are attached to the view; errorCode is not
            // used here.
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_AD_RECEIVE));
        }
        mBannerView.attachAdvert(mobadsAds);
    }

    @Override
    protected void onMobadsNoAd(long code) {
        if (mAdEventListener != null) {
            // The long code is narrowed to int for the event.
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_NO_AD, (int)code));
        }
    }

    @Override
    public void onError(NetException e) {
        if (mAdEventListener != null) {
            // Network failures surface as a no-ad event with code -1 rather than as a separate
            // error event.
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_NO_AD, -1));
        }
    }

    @Override
    public void onMobadsCloseClick(MobadsAd mobadsAd) {
        // The banner is cleared before the base handling runs and before the listener hears of the
        // close.
        mBannerView.reset();
        super.onMobadsCloseClick(mobadsAd);
        if (mAdEventListener != null) {
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_AD_CLOSEED));
        }
    }

    @Override
    public void onMobadsClick(MobadsAd mobadsAd) {
        // Base handling runs first, then the listener is told; onMobadsExposure below follows the
        // same order.
        super.onMobadsClick(mobadsAd);
        if (mAdEventListener != null) {
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_AD_CLICKED));
        }
    }

    @Override
    public void onMobadsExposure(MobadsAd mobadsAd) {
        super.onMobadsExposure(mobadsAd);
        if (mAdEventListener != null) {
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_AD_EXPOSURE));
        }
    }
}
