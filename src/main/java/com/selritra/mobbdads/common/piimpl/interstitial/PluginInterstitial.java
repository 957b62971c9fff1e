/*
 * Drives one interstitial ad slot. Loading goes through fetchAd from MobadsPlugins, and results
 * arrive in onMobadsReceive, which forwards the ad list to each existing InterstitialView. There
 * are two display sets: a view and popup window built in the constructor for the constructor's
 * activity, and an "As" view and window rebuilt on each show(Activity) or
 * showAsPopupWindow(Activity) call for the activity passed in. Views report clicks, closes and
 * exposures back here, and these go to the base class and then to the AdEventListener as AdEvents.
 */
package com.selritra.mobbdads.common.piimpl.interstitial;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

import com.selritra.mobbdads.common.adevent.AdEvent;
import com.selritra.mobbdads.common.adevent.AdEventListener;
import com.selritra.mobbdads.common.net.NetException;
import com.selritra.mobbdads.common.pi.PIIADV;
import com.selritra.mobbdads.common.piimpl.plugins.MobadsPlugins;
import com.selritra.mobbdads.common.piimpl.reqres.MobadsAd;
import com.selritra.mobbdads.common.utils.BDLog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 插屏广告实现类
 */
public class PluginInterstitial extends MobadsPlugins implements PIIADV, PopupWindow.OnDismissListener {

    /**
     * Activities are held weakly, so this object does not keep them from being collected, and each
     * use re-checks get() for null.
     */
    private WeakReference<Activity> mActivity;
    private WeakReference<Activity> mAsActivity;
    private AdEventListener mAdEventListener;
    private InterstitialView mInterstitialView;
    private InterstitialView mAsInterstitialView;
    private InterstitialWindow mInterstitialWindow;
    private InterstitialWindow mAsInterstitialWindow;


    public PluginInterstitial(Activity activity, String appId, String adId) {
        super(activity, appId, adId);
        mActivity = new WeakReference<>(activity);
        if (activity != null) {
            mInterstitialView = new InterstitialView(activity);
            mInterstitialView.setMobadsEventCallbacks(this);

            mInterstitialWindow = new InterstitialWindow(mInterstitialView);
            mInterstitialWindow.setOnDismissListener(this);
        }
    }

    @Override
    public Context context() {
        // Prefers the activity from the latest show(Activity) or showAsPopupWindow(Activity) call
        // and falls back to the constructor's. It returns null once that activity is collected or
        // after destroy.
        return secureActivity();
    }

    private Activity secureActivity() {
        return mAsActivity != null ? mAsActivity.get() : mActivity.get();
    }

    @Override
    public void loadAd() {
        fetchAd();
    }

    @Override
    public void show() {
        // Fails when the constructor activity was null, so no view was built, or when it has been
        // collected.
        if (mActivity.get() == null || mInterstitialView == null) {
            BDLog.e("PluginInterstitial show fail,activity can't be NULL.");
            return;
        }
        mInterstitialView.showAsActivity(mActivity.get());
    }

    @Override
    public void close() {
        if (mActivity.get() == null || mInterstitialView == null) {
            return;
        }
        mInterstitialView.closeAsActivity(mActivity.get());
    }

    @Override
    public void showAsPopupWindow() {
        if (mActivity.get() == null || mInterstitialView == null || mInterstitialWindow == null) {
            BDLog.e("PluginInterstitial show fail,activity can't be NULL.");
            return;
        }
        mInterstitialWindow.showAsActivity(mActivity.get());
    }

    @Override
    public void closePopupWindow() {
        if (mAsInterstitialWindow != null) {
            mAsInterstitialWindow.close();
        }
        if (mInterstitialWindow != null) {
            mInterstitialWindow.close();
        }
    }

    @Override
    public void showAsPopupWindow(Activity activity) {
        // The previous "As" popup is closed before a new view and window replace it.
        if (mAsInterstitialWindow != null) {
            mAsInterstitialWindow.close();
        }
        mAsActivity = new WeakReference<>(activity);
        if (mAsActivity.get() == null) {
            BDLog.e("PluginInterstitial show fail,activity can't be NULL.");
            return;
        }
        // A fresh view has no ads until the next onMobadsReceive delivers a list to it.
        mAsInterstitialView = new InterstitialView(mAsActivity.get());
        mAsInterstitialView.setMobadsEventCallbacks(this);
        mAsInterstitialWindow = new InterstitialWindow(mAsInterstitialView);
        mAsInterstitialWindow.showAsActivity(mAsActivity.get());
        // Registered after showing. Dismissing either popup calls onDismiss, which closes both.
        mAsInterstitialWindow.setOnDismissListener(this);
    }

    @Override
    public void show(Activity activity) {
        // Removes the previous "As" view from its activity before a new one is built for the given
        // activity.
        if (mAsActivity != null && mAsActivity.get() != null && mAsInterstitialView != null) {
            mAsInterstitialView.closeAsActivity(mAsActivity.get());
        }
        mAsActivity = new WeakReference<>(activity);
        if (mAsActivity.get() == null) {
            BDLog.e("PluginInterstitial show fail,activity can't be NULL.");
            return;
        }
        mAsInterstitialView = new InterstitialView(mAsActivity.get());
        mAsInterstitialView.setMobadsEventCallbacks(this);
        mAsInterstitialView.showAsActivity(mAsActivity.get());
    }

    @Override
    public void destroy() {
        closePopupWindow();
        close();
        if (mAsActivity != null && mAsActivity.get() != null && mAsInterstitialView != null) {
            mAsInterstitialView.closeAsActivity(mAsActivity.get());
        }
        // Clearing the reference makes later show, close and showAsPopupWindow calls return early.
        mActivity.clear();
        mAsActivity = null;
        mInterstitialWindow = null;
        mAsInterstitialWindow = null;
    }

    @Override
    public void setAdEventListener(AdEventListener listener) {
        mAdEventListener = listener;
    }

    @Override
    protected void onMobadsReceive(long errorCode, List<MobadsAd> mobadsAds) {
        if (mAdEventListener != null) {
            // The receive event goes out before the views start loading images, and errorCode is
            // not consulted.
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_AD_RECEIVE));
        }
        if (mInterstitialView != null) {
            mInterstitialView.attachAdvert(mobadsAds);
        }
        if (mAsInterstitialView != null) {
            mAsInterstitialView.attachAdvert(mobadsAds);
        }
    }

    @Override
    protected void onMobadsNoAd(long code) {
        if (mAdEventListener != null) {
            // The long code is narrowed to int for AdEvent.
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_NO_AD, (int) code));
        }
    }

    @Override
    public void onError(NetException e) {
        if (mAdEventListener != null) {
            // Network failures are reported as no-ad with code -1.
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_NO_AD, -1));
        }
    }

    @Override
    public void onMobadsCloseClick(MobadsAd mobadsAd) {
        // Only the constructor view is reset. Neither view is removed and no window is dismissed
        // here; that is left to close or closePopupWindow.
        if (mInterstitialView != null) {
            mInterstitialView.reset();
        }
        super.onMobadsCloseClick(mobadsAd);
        if (mAdEventListener != null) {
            mAdEventListener.onReceiveEvent(new AdEvent(AdEvent.EVENT_AD_CLOSEED));
        }
    }

    @Override
    public void onMobadsClick(MobadsAd mobadsAd) {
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

    @Override
    public void onDismiss() {
        // Closing both windows on any dismissal keeps them in step, and close swallows errors from
        // a window already dismissed.
        closePopupWindow();
    }
}
