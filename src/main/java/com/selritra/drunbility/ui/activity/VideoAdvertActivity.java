/*
 * Full-screen splash advert on a white FrameLayout that reports its outcome through the activity
 * result. The result is RESULT_LOAD_ERROR when no ad is available and RESULT_OK once the ad is
 * closed. After onAdReceive sets mAdReceive, the back key is swallowed, so the user leaves only
 * through the ad's own close. Exposure and click events go to the app statistics with the ad's
 * platform.
 */
package com.selritra.drunbility.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selritra.adpolymeric.Lehoadvert;
import com.selritra.adpolymeric.configs.Source;
import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.splash.LpSplashAd;
import com.selritra.drunbility.advert.AdvertUtils;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.utils.DLog;

/**
 * Shows a splash advert full screen.
 *
 */
public class VideoAdvertActivity extends BaseActivity implements LpAdListener {

    private static final String TAG = "VideoAdvertActivity";

    /**ad load error result code*/
    public static final int RESULT_LOAD_ERROR = -100;

    private LpSplashAd mLpSplashAd;

    /**
     * False until onAdReceive, the only place that sets it.
     */
    private boolean mAdReceive;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout parentLayout = new FrameLayout(this);
        parentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parentLayout.setBackgroundColor(Color.WHITE);
        setContentView(parentLayout);

        // The splash renders into parentLayout, and this activity receives every listener
        // callback.
        mLpSplashAd = Lehoadvert.get().getPM().makeSplashAd(this, Source.DEFAULT_SPLASH, parentLayout, this);
        mLpSplashAd.loadAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before an ad arrives, back works normally and the activity ends with the default
        // RESULT_CANCELED.
        if(mAdReceive && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAdReceive() {
        mAdReceive = true;
    }

    @Override
    public void onNoAd(int i) {
        // The error code is turned into a string to fit the %s format.
        DLog.e(TAG, "onSplashError:%s",  i + "");
        setResult(RESULT_LOAD_ERROR);
        finish();
    }

    @Override
    public void onAdExposure() {
        DrunbilityApp.getApp().getStatistics().onEvent(this, "zxad_splash_show", AdvertUtils.getPlatform(mLpSplashAd.getPlatform()));
    }

    @Override
    public void onAdClosed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAdClicked() {
        DrunbilityApp.getApp().getStatistics().onEvent(this, "zxad_splash_click", AdvertUtils.getPlatform(mLpSplashAd.getPlatform()));
    }
}
