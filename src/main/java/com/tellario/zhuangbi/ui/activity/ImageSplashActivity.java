/*
 * Shows a remotely configured splash image, then hands off to MainActivity. onCreate reads the
 * image URL, the click-through link and the display duration from Pref. init then starts a 3000 ms
 * timer and a Fresco load whose listener sets mLoadComplete. When the timer fires, the handler
 * goes to MainActivity at once if the image has not finished loading, or after a further mDuration
 * - 1000 ms if it has. onDestroy clears IS_SHOW_IMG_SPLASH, so MainActivity stops routing here
 * while that preference stays false.
 */
package com.tellario.zhuangbi.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.utils.Pref;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageSplashActivity extends BaseActivity {
    /**
     * Codes are carried in Message.arg1 rather than Message.what, which is why the handler
     * switches on arg1.
     */
    private final char OVER_TIME = 1;
    private final char ENTER_MAIN = 3;
    private SimpleDraweeView mIvImg;
    public String mImgUrl;
    public String mUrl;
    public long mDuration;
    public boolean mLoadComplete;

    ControllerListener mControllerListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            // Read by the handler's OVER_TIME branch to decide how much longer the splash stays.
            mLoadComplete = true;
        }
    };
    private Handler mHandle = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Two-stage timer: OVER_TIME, at 3000 ms, chooses the delay and ENTER_MAIN performs
            // the switch. With the default mDuration of 3000, a loaded image stays 3000 + 2000 =
            // 5000 ms in total, while an unloaded one leaves at 3000 ms.
            switch (msg.arg1) {
                case OVER_TIME:
                    Message message = new Message();
                    message.arg1 = ENTER_MAIN;
                    if (mLoadComplete) {
                        mHandle.sendMessageDelayed(message, mDuration - 1000);
                    } else {
                        mHandle.sendMessage(message);
                    }
                    break;
                case ENTER_MAIN:
                    enterMain();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_splash);
        mIvImg = (SimpleDraweeView) findViewById(R.id.iv_img);
        mImgUrl = Pref.get().getString("IMAGE_SPLASH_IMG", "");
        mUrl = Pref.get().getString("IMAGE_SPLASH_URL", "");
        // When nothing is stored, both URLs default to empty and the duration to 3000 ms.
        mDuration = Pref.get().getLong("IMAGE_SPLASH_DURATION_FIX_BUG", 3000L);
        // With no image URL the flag is cleared so MainActivity stops redirecting here, and the
        // activity is asked to finish.
        if (TextUtils.isEmpty(mImgUrl)) {
            Pref.get().put("IS_SHOW_IMG_SPLASH", false);
            finish();
        }

        if (mIvImg != null) {
            mIvImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the image opens the stored link in whatever app handles ACTION_VIEW;
                    // with no link the tap does nothing.
                    if (!TextUtils.isEmpty(mUrl)) {
                        Uri uri = Uri.parse(mUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            });
        }
        init();
    }

    private void init() {
        Message msg = Message.obtain();
        msg.arg1 = OVER_TIME;
        // The timer starts before the image request, so the 3000 ms count includes the load time.
        mHandle.sendMessageDelayed(msg, 3000);
        Uri uri = Uri.parse(mImgUrl);
        DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(mControllerListener).setUri(uri).build();
        mIvImg.setController(controller);
    }

    public void enterMain() {
        Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP together with the fromImageSplashActivity extra lets MainActivity.handleIntent
        // skip redirecting back here; any data Uri from the launching intent is passed on.
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromImageSplashActivity", true);
        mainActivityIntent.putExtras(bundle);
        final Uri uri = getIntent().getData();
        if (uri != null) {
            mainActivityIntent.setData(uri);
        }
        startActivity(mainActivityIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandle != null) {
            // Dropping queued messages keeps a pending ENTER_MAIN from launching MainActivity
            // after this activity is gone.
            mHandle.removeCallbacksAndMessages(null);
        }
        Pref.get().put("IS_SHOW_IMG_SPLASH", false);
    }
}
