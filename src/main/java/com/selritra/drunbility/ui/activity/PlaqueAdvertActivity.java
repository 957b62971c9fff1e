/*
 * Shows an interstitial advert as a popup over a centred progress spinner. It closes itself when
 * no ad arrives, when the ad is closed, or when TIME_OUT passes. onCreate starts the ad load and
 * schedules FinishRunnable. A received or exposed ad cancels that timeout, and onDestroy cancels
 * it again and releases the ad. Exposure and click events are reported to statistics with the ad's
 * platform.
 */
package com.selritra.drunbility.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.selritra.adpolymeric.Lehoadvert;
import com.selritra.adpolymeric.configs.Source;
import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.interstitial.LpInterstitialAd;
import com.selritra.drunbility.advert.AdvertUtils;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.helper.ThreadHelper;

/**
 * Shows an interstitial advert as a dialog.
 *
 */
public class PlaqueAdvertActivity extends BaseActivity implements LpAdListener {

    private static final String TAG = "PlaqueAdvertActivity";

    public static final int REQUEST_CODE = 517;

    /**wait time out, unit:ms*/
    private static final int TIME_OUT = 5000;

    private LpInterstitialAd mLpInterstitialAd;

    /**
     * One instance is kept so the exact Runnable that was posted can later be removed; a fresh
     * instance could not cancel it.
     */
    private FinishRunnable mFinishRunnable = new FinishRunnable();

    public static boolean launch(Activity activity) {
        return false;
    }

    public static boolean launch(Fragment fragment) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = new FrameLayout(this);
        ProgressBar progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(progressBar, layoutParams);
        setContentView(frameLayout);

        // This activity serves both as the context and as the listener for every ad callback
        // below.
        mLpInterstitialAd = Lehoadvert.get().getPM().makeInterstitialAd(this,
                Source.DEFAULT_INTERSTITIAL, this);
        mLpInterstitialAd.loadAd();
        // If neither onAdReceive nor onAdExposure arrives within 5000 ms, FinishRunnable closes
        // the activity.
        ThreadHelper.getDefault().postDelayed(mFinishRunnable, TIME_OUT);
    }

    @Override
    public void onAdReceive() {
        mLpInterstitialAd.showAsPopupWindow();
        // Once an ad is in hand the timeout is cancelled, so it cannot close the activity under
        // the showing popup.
        ThreadHelper.getDefault().removeCallbacks(mFinishRunnable);
    }

    @Override
    public void onNoAd(int i) {
        finish();
    }

    @Override
    public void onAdExposure() {
        ThreadHelper.getDefault().removeCallbacks(mFinishRunnable);
        DrunbilityApp.getApp().getStatistics().onEvent(this, "zxad_dialog_show", AdvertUtils.getPlatform(mLpInterstitialAd.getPlatform()));
    }

    @Override
    public void onAdClosed() {
        // The popup was opened separately in onAdReceive, so it is closed explicitly before
        // finishing.
        mLpInterstitialAd.closePopupWindow();
        finish();
    }

    @Override
    public void onAdClicked() {
        mLpInterstitialAd.fetchRefresh();
        DrunbilityApp.getApp().getStatistics().onEvent(this, "zxad_dialog_click", AdvertUtils.getPlatform(mLpInterstitialAd.getPlatform()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops a still-pending timeout from calling finish on an activity
        // that is already destroyed.
        ThreadHelper.getDefault().removeCallbacks(mFinishRunnable);
        mLpInterstitialAd.destroy();
    }

    private class FinishRunnable implements Runnable {

        @Override
        public void run() {
            finish();
        }
    }
}
