/*
 * Wraps a banner plugin obtained from the shared BDAdManager. The constructor initialises the
 * manager, fetches the plugin, attaches an adapter that turns AdEvents into listener calls, and
 * adds the plugin's view to the caller's container. Each public method forwards to the plugin and
 * silently does nothing when setup left it null. destroy detaches the view before destroying the
 * plugin.
 */
package com.selritra.mobbdads.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.selritra.mobbdads.common.adevent.AdEvent;
import com.selritra.mobbdads.common.adevent.AdEventListener;
import com.selritra.mobbdads.common.managers.BDAdManager;
import com.selritra.mobbdads.common.pi.PIBADV;
import com.selritra.mobbdads.common.utils.BDLog;

public class BDBannerAd {
    private PIBADV mPIBADV;
    private ViewGroup mContainer;

    public BDBannerAd(Activity activity, String appId, String adId, ViewGroup container, BDBannerAdListener listener) {
        // An init failure returns early and leaves mPIBADV null, so every later call is a no-op.
        if (!BDAdManager.get().init(activity, appId)) {
            BDLog.e("BDAdManager init fail,plz check config!");
            return;
        }
        try {
            mPIBADV = BDAdManager.get().PM().poFactory().getBannerPlugin(activity, appId, adId);
            mPIBADV.setAdEventListener(new EventListener(listener));
            mContainer = container;
            // The view spans the container's width and wraps its own height.
            mContainer.addView(mPIBADV.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            BDLog.e("BDAdManager init fail,plz check config!");
        }
    }

    /**
     * 载入广告
     */
    public void loadAd() {
        if (mPIBADV != null) {
            mPIBADV.fetchAd();
        }
    }

    /**
     * 设置刷新
     */
    public void setRefresh(int refreshTime) {
        if (mPIBADV != null) {
            mPIBADV.setRefresh(refreshTime);
        }
    }

    /**
     * 设置展示后切换的动画
     */
    public void setRollAnimation(int duration) {
        if (mPIBADV != null) {
            mPIBADV.setRollAnimation(duration);
        }
    }

    /**
     * 设置是否显示关闭按钮
     *
     * @param showCloseButton true or false
     */
    public void setShowCloseButton(boolean showCloseButton) {
        if (mPIBADV != null) {
            mPIBADV.setShowCloseButton(showCloseButton);
        }
    }

    public void destroy() {
        if (mPIBADV != null) {
            if (mContainer != null) {
                // The view is removed from the container before the plugin is destroyed.
                mContainer.removeView(mPIBADV.getView());
            }
            mContainer = null;
            mPIBADV.destroy();
        }
    }


    /**
     * Maps AdEvent codes to listener callbacks. Unlisted event codes are ignored, and a null
     * listener is tolerated.
     */
    private class EventListener implements AdEventListener {
        private BDBannerAdListener listener;

        public EventListener(BDBannerAdListener listener) {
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
                        // The error code comes from params[0] only when it is an Integer,
                        // otherwise it is 0. For example, {3} gives onNoAd(3) and {"x"} gives
                        // onNoAd(0).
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
