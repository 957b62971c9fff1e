/*
 * Banner wrapper that forwards control calls to an SDK banner and relays the SDK's callbacks to an
 * LpAdListener. The constructor registers this object as the SDK listener, so the receive, no-ad,
 * exposure, close and click callbacks come back here and are passed on unchanged. Every method
 * checks for null first because destroy clears the SDK banner and both listeners. After destroy,
 * control calls and any late callbacks do nothing instead of throwing.
 */
package com.selritra.adpolymeric.platform.baidu.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.banner.LpBannerAd;
import com.selritra.adpolymeric.platform.baidu.LpAbsAd;
import com.selritra.mobbdads.ads.banner.BDBannerAd;
import com.selritra.mobbdads.ads.banner.BDBannerAdListener;

import java.util.concurrent.TimeUnit;

public class LpBannerAdImpl extends LpAbsAd implements LpBannerAd, BDBannerAdListener {

    private BDBannerAd mBDBannerAd;
    private LpAdListener mLpAdListener;

    public LpBannerAdImpl(Activity act, String appId, String posId, ViewGroup adContainer, LpAdListener listener) {
        this.mLpAdListener = listener;

        mBDBannerAd = new BDBannerAd(act, appId, posId, adContainer, this);
    }

    @Override
    public void loadAd() {
        if (mBDBannerAd != null) {
            mBDBannerAd.loadAd();
        }
    }

    @Override
    public void setRefresh(int refreshTime) {
        // For example, a refreshTime of 30 reaches the SDK as 30000 after the int cast.
        if (mBDBannerAd != null) {
            // Seconds here, milliseconds in the SDK.
            mBDBannerAd.setRefresh((int) TimeUnit.SECONDS.toMillis(refreshTime));
        }
    }

    @Override
    public void setRollAnimation(int duration) {
        if (mBDBannerAd != null) {
            mBDBannerAd.setRollAnimation(duration);
        }
    }

    @Override
    public void setShowCloseButton(boolean showCloseButton) {
        if (mBDBannerAd != null) {
            mBDBannerAd.setShowCloseButton(showCloseButton);
        }
    }

    @Override
    public void destroy() {
        if (mBDBannerAd != null) {
            mBDBannerAd.destroy();
        }
        // The fields are cleared even when the banner was already null, so a repeated destroy
        // skips the SDK call and the wrapper releases its references to the Activity-bound SDK
        // object and to the listeners.
        mBDBannerAd = null;
        mLpAdListener = null;
        mLpAdEventListener = null;
    }

    @Override
    public void onAdReceive() {
        if (mLpAdListener != null) {
            mLpAdListener.onAdReceive();
        }
    }

    @Override
    public void onNoAd(int errCode) {
        if (mLpAdListener != null) {
            mLpAdListener.onNoAd(errCode);
        }
    }

    @Override
    public void onAdExposure() {
        if (mLpAdListener != null) {
            mLpAdListener.onAdExposure();
        }
    }

    @Override
    public void onAdClosed() {
        if (mLpAdListener != null) {
            mLpAdListener.onAdClosed();
        }
    }

    @Override
    public void onAdClicked() {
        if (mLpAdListener != null) {
            mLpAdListener.onAdClicked();
        }
    }
}
