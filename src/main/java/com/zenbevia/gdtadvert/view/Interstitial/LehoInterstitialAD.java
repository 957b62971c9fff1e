/*
 * Interstitial ad wrapper that builds the SDK InterstitialAD only when no interceptor vetoes it,
 * the SDK class is present and SDK init succeeds. When any of these fails, mObject stays null.
 * Then show, showAsPopupWindow and closePopupWindow do nothing, while loadAd and setAdListener
 * report onNoAD(-1) instead.
 */
package com.zenbevia.gdtadvert.view.Interstitial;

import android.app.Activity;

import com.zenbevia.gdtadvert.GdtAdvert;
import com.zenbevia.gdtadvert.utils.AdvertUtils;
import com.qq.e.ads.interstitial.InterstitialAD;

public class LehoInterstitialAD {

    private Object mObject;
    private LehoInterstitialADListener mLehoInterstitialADListener;

    public LehoInterstitialAD(Activity activity, String interteristalPosID, LehoInterstitialADListener lehoInterstitialADListener) {
        this.mLehoInterstitialADListener = lehoInterstitialADListener;
        if (GdtAdvert.getInstance().check(this)) {
            if (AdvertUtils.containsClass("com.qq.e.ads.interstitial.InterstitialAD") && AdvertUtils.checkInit(activity, GdtAdvert.getInstance().getAppId())) {
                // The SDK listener is attached here from the constructor argument; setAdListener
                // later replaces it with a new adapter around the new listener.
                mObject = new InterstitialAD(activity, GdtAdvert.getInstance().getAppId(), interteristalPosID);
                ((InterstitialAD) mObject).setADListener(new LehoInterstitialADListenerCompat(lehoInterstitialADListener));
                return;
            }
        }

        // Reaching this point means the SDK object was not built, so the listener, which may be
        // null here, gets onNoAD(-1) at once.
        if (mLehoInterstitialADListener != null)
            mLehoInterstitialADListener.onNoAD(-1);
    }

    public void show() {
        if (mObject != null)
            ((InterstitialAD) mObject).show();
    }

    public void showAsPopupWindow() {
        if (mObject != null)
            ((InterstitialAD) mObject).showAsPopupWindow();
    }

    public void setAdListener(LehoInterstitialADListener lehoInterstitialADListener) {
        // Unlike the constructor, this method rejects null with NullPointerException.
        if (lehoInterstitialADListener == null)
            throw new NullPointerException("listener is null");
        mLehoInterstitialADListener = lehoInterstitialADListener;
        if (mObject != null)
            ((InterstitialAD) mObject).setADListener(new LehoInterstitialADListenerCompat(mLehoInterstitialADListener));
        else
            lehoInterstitialADListener.onNoAD(-1);
    }

    public void loadAd() {
        if (mObject != null)
            ((InterstitialAD) mObject).loadAD();
        else if (mLehoInterstitialADListener != null)
            mLehoInterstitialADListener.onNoAD(-1);
    }

    public void closePopupWindow() {
        if (mObject != null)
            ((InterstitialAD) mObject).closePopupWindow();
    }
}
