/*
 * Full-screen launch screen that shows an ad and then hands the original launch to MainActivity.
 * onCreate marks the splash as shown, may swap in a channel-specific first-release icon and asks
 * the ad library for a splash ad in the container view. The ad listener reports exposures and
 * clicks as statistics events. On no ad or on ad close, it posts MSG_JUMP_IN_MAIN so the screen
 * stays at least MIN_STAY_TIME after the request. The handler then forwards the extras and data
 * Uri to MainActivity with CLEAR_TOP and finishes. onDestroy drops queued messages so no jump
 * happens after destruction.
 */
package com.tellario.zhuangbi.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellario.zhuangbi.Constants;
import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.utils.FileUtil;
import com.selritra.adpolymeric.Lehoadvert;
import com.selritra.adpolymeric.configs.Source;
import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.splash.LpSplashAd;
import com.selritra.drunbility.advert.AdvertUtils;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.utils.StringUtils;

public class SplashActivity extends BaseActivity {
    private long mStartTime;//开始时间
    private final long MIN_STAY_TIME = 1000;//最小停留时间
    private LpSplashAd mLpSplashAd;
    private final int MSG_JUMP_IN_MAIN = 5;//页面跳到main消息
    private TextView mTVVersion;
    private ImageView mIvIcon;


    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_JUMP_IN_MAIN: {
                    // Removes any further queued jump, so two jumps queued together lead to a
                    // single MainActivity start.
                    mHandler.removeMessages(MSG_JUMP_IN_MAIN);
                    jumpToMainActivity();
                }
                break;
            }
            return true;
        }
    });


    /**
     * The window flags are requested before super.onCreate and setContentView, because a window
     * feature cannot be requested once content has been added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(com.tellario.zhuangbi.R.layout.activity_splash);
        final ImageView ivFirstIcon = (ImageView) findViewById(R.id.iv_icon_first);
        handleFirstRelease(ivFirstIcon);
        // Set before the ad loads, so the MainActivity started by the jump below does not redirect
        // back here.
        Constants.HAS_SHOW_SPLASH = true;
        initView();
        ViewGroup adContainer = (ViewGroup) findViewById(R.id.container);
        // Start time for the MIN_STAY_TIME rule in onNoAd and onAdClosed.
        mStartTime = System.currentTimeMillis();  //记录广告开始的时间
        mLpSplashAd = Lehoadvert.get().getPM().makeSplashAd(this, Source.DEFAULT_SPLASH, adContainer, new LpAdListener() {
            @Override
            public void onAdReceive() {
                // 广告加载成功
            }

            @Override
            public void onNoAd(int code) {
                // 无广告
                long LoadAdCostTime = System.currentTimeMillis() - mStartTime;   //计算广告花了多长时间，如果小于1秒则等够1秒再跳转
                // Example: no ad after 300 ms gives a 700 ms delay, so the jump comes 1000 ms
                // after the request; after 1500 ms the message is sent at once.
                if (LoadAdCostTime > MIN_STAY_TIME) {
                    mHandler.sendEmptyMessage(MSG_JUMP_IN_MAIN);   //如果大于最小时间就直接发消息
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_JUMP_IN_MAIN, MIN_STAY_TIME - LoadAdCostTime);   //发一个延时消息
                }
            }

            // The platform of the shown ad is attached to the zxad_splash_show event; the click
            // callback below does the same for clicks.
            @Override
            public void onAdExposure() {
                // 广告展示
                DrunbilityApp.getApp().getStatistics().onEvent(SplashActivity.this, "zxad_splash_show", AdvertUtils.getPlatform(mLpSplashAd.getPlatform()));
            }

            @Override
            public void onAdClosed() {
                // 广告消失
                long LoadAdCostTime = System.currentTimeMillis() - mStartTime;   //计算广告花了多长时间，如果小于1秒则等够1秒再跳转
                // Same timing rule as onNoAd, applied when a shown ad is dismissed.
                if (LoadAdCostTime > MIN_STAY_TIME) {
                    mHandler.sendEmptyMessage(MSG_JUMP_IN_MAIN);   //如果大于最小时间就直接发消息
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_JUMP_IN_MAIN, MIN_STAY_TIME - LoadAdCostTime);   //发一个延时消息
                }
            }

            @Override
            public void onAdClicked() {
                // 广告点击
                DrunbilityApp.getApp().getStatistics().onEvent(SplashActivity.this, "zxad_splash_click", AdvertUtils.getPlatform(mLpSplashAd.getPlatform()));
            }
        });
        // Only onNoAd and onAdClosed schedule the jump to MainActivity, so the screen stays until
        // the ad library reports one of them.
        mLpSplashAd.loadAd();

    }

    /**
     * 首个版本的图标，根据channel来判断
     */
    private void handleFirstRelease(ImageView ivIconFirst) {
        try {
            // Reads the comma-separated first_release meta-data, for example "a,b". If the current
            // channel is b, the asset icon_first_release_b.png is shown in the first-icon view.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String value = String.valueOf(info.metaData.get("first_release"));
            if (!StringUtils.isEmpty(value)) {
                String[] channels = value.split(",");
                for (int i = 0; i < channels.length; i++) {
                    if (channels[i].equals(Constants.AppParams.mChannel)) {
                        /**
                         * 设置icon为首个版本icon
                         */
                        Bitmap bitmap = FileUtil.getImageFromAssetsFile(getResources(), "icon_first_release_" + channels[i] + ".png");
                        // A missing asset leaves the view untouched, but the loop still stops at
                        // the first matching channel.
                        if (bitmap != null) {
                            ivIconFirst.setImageBitmap(bitmap);
                            ivIconFirst.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is only logged, and the icon stays as laid out.
            e.printStackTrace();
        }
    }

    /**
     * 一些初始化操作
     */
    private void initView() {
        mTVVersion = (TextView) findViewById(R.id.tv_version);
    }

    /**
     * 跳到MainActivity
     */
    private void jumpToMainActivity() {
        Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Extras and the data Uri are passed through so MainActivity sees the launch as it arrived
        // here.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mainActivityIntent.putExtras(bundle);
        }
        final Uri uri = getIntent().getData();
        if (uri != null) {
            mainActivityIntent.setData(uri);
        }
        startActivity(mainActivityIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Keeps a delayed jump from starting MainActivity after this activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        System.gc();
        super.onDestroy();
    }
}
