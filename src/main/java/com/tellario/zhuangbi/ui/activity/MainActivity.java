/*
 * Entry activity that first decides whether a splash screen must run before the main UI.
 * handleIntent sends the launch's extras and data Uri to ImageSplashActivity when a splash image
 * is enabled and configured. Otherwise it sends them to SplashActivity when HAS_SHOW_SPLASH is not
 * set, and in both cases it finishes itself. Both splash activities return here with CLEAR_TOP.
 * Only when no redirect happens does onCreate attach MainFragment and run the upgrade and
 * promotion checks. The process ends only on two back presses within 2000 ms.
 */
package com.tellario.zhuangbi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tellario.zhuangbi.Constants;
import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.utils.Pref;
import com.tellario.zhuangbi.utils.ToastUtil;
import com.selritra.drunbility.MainFragment;
import com.selritra.drunbility.helper.PopupPromotionHelper;
import com.selritra.drunbility.utils.ResourceUtils;
import com.tencent.bugly.beta.Beta;

public class MainActivity extends BaseActivity {
    /**
     * Timestamps of the last two back presses, oldest first; both are zero before any press.
     */
    long[] mHits = new long[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!handleIntent()) {
            // Attached only on a fresh start; after recreation savedInstanceState is non-null and
            // attach is not called again.
            if (savedInstanceState == null) {
                MainFragment.attach(MainActivity.this);
            }
            Beta.checkUpgrade(false, false);
            PopupPromotionHelper.checkPopup(this);
        }
    }

    private boolean handleIntent() {
        // Launches flagged as coming from a push skip all splash routing.
        final boolean isFromPush = getIntent().getBooleanExtra("extra_from_push_custom", false);
        final Bundle extras = getIntent().getExtras();
        if (!isFromPush) {
            final String imageUrl = Pref.get().getString("IMAGE_SPLASH_IMG", null);
            final boolean isShow = Pref.get().getBoolean("IS_SHOW_IMG_SPLASH", false);
            // The image URL must also start with http; otherwise the plain splash branch below is
            // taken instead.
            final boolean hasImgUrl = !TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http");
            if (isShow && hasImgUrl) {
                // A launch sent by ImageSplashActivity carries fromImageSplashActivity, so it
                // falls through here instead of looping back.
                if (extras == null || !extras.getBoolean("fromImageSplashActivity")) {
                    Intent intent = new Intent(this, ImageSplashActivity.class);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    final Uri uri = getIntent().getData();
                    if (uri != null) {
                        intent.setData(uri);
                    }
                    startActivity(intent);
                    finish();
                    return true;
                }
            } else if (!Constants.HAS_SHOW_SPLASH) {
                Intent intent = new Intent(this, SplashActivity.class);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                final Uri uri = getIntent().getData();
                if (uri != null) {
                    intent.setData(uri);
                }
                startActivity(intent);
                finish();
                return true;
            }
            Pref.get().put("is_show_splash", false);
        }
        return false;
    }

    @SuppressLint("ShowToast")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Shift the older press out and record this one. For example, presses at 10000 and 11500
        // ms leave mHits[0]=10000, which is not below 11500-2000=9500, so the process is killed. A
        // first press compares against 0 and only shows the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //双击返回键关闭
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            if (mHits[0] < SystemClock.uptimeMillis() - 2000) {
                ToastUtil.shortToast(this, ResourceUtils.getString(R.string.exit_remind_$s, getResources().getString(R.string.app_name)));
                return true;
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
