/*
 * Interstitial wrapper that forwards load, show, close and popup calls to an SDK interstitial and
 * relays its callbacks to an LpAdListener. The SDK object is created in the constructor with this
 * wrapper as its listener. Receive, no-ad, exposure, close and click notifications therefore
 * arrive here and are passed through, with the error code unchanged. show and showAsPopupWindow
 * each come in a form with an Activity and one without, and each form forwards to the SDK method
 * of the same shape.
 */
package com.selritra.adpolymeric.platform.baidu.interstitial;

import android.app.Activity;

import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.interstitial.LpInterstitialAd;
import com.selritra.adpolymeric.platform.baidu.LpAbsAd;
import com.selritra.mobbdads.ads.interstitial.BDInterstitialAd;
import com.selritra.mobbdads.ads.interstitial.BDInterstitialAdListener;

public class LpInterstitialAdImpl extends LpAbsAd implements LpInterstitialAd, BDInterstitialAdListener {

    private BDInterstitialAd mBDInterstitialAd;
    private LpAdListener mLpAdListener;

    public LpInterstitialAdImpl(Activity act, String appId, String posId, LpAdListener listener) {
        this.mLpAdListener = listener;

        mBDInterstitialAd = new BDInterstitialAd(act, appId, posId, this);
    }

    @Override
    public void show() {
        if (mBDInterstitialAd != null) {
            mBDInterstitialAd.show();
        }
    }

    @Override
    public void close() {
        if (mBDInterstitialAd != null) {
            mBDInterstitialAd.close();
        }
    }

    @Override
    public void showAsPopupWindow() {
        if (mBDInterstitialAd != null) {
            mBDInterstitialAd.showAsPopupWindow();
        }
    }

    @Override
    public void closePopupWindow() {
        if (mBDInterstitialAd != null) {
            mBDInterstitialAd.closePopupWindow();
        }
    }

    /**
     * The constructor does not load, so this is the call that starts the request; its outcome
     * arrives later through onAdReceive or onNoAd.
     */
    @Override
    public void loadAd() {
        if (mBDInterstitialAd != null) {
            mBDInterstitialAd.loadAd();
        }
    }

    @Override
    public void showAsPopupWindow(Activity activity) {
        if (mBDInterstitialAd != null) {
            mBDInterstitialAd.showAsPopupWindow(activity);
        }
    }

    @Override
    public void show(Activity activity) {
        if (mBDInterstitialAd != null) {
            mBDInterstitialAd.show(activity);
        }
    }

    /**
     * After this runs, every forwarding method and callback does nothing, because each one checks
     * its field for null before using it.
     */
    @Override
    public void destroy() {
        if (mBDInterstitialAd != null) {
            mBDInterstitialAd.destroy();
        }
        mBDInterstitialAd = null;
        mLpAdListener = null;
        mLpAdEventListener = null;
    }

    @Override
    public void onAdReceive() {
        if (mLpAdListener != null) {
            mLpAdListener.onAdReceive();
        }
    }

    /**
     * errCode is the SDK's own value, forwarded without translation.
     */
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
