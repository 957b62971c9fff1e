package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the GDT SDK's splash ad (com.qq.e.*, not served). Building it fetches and shows: on
 * the main thread, as the SDK calls back, a plain full-size view goes into the container
 * (onADPresent) and leaves it after five seconds (onADDismissed); a tap on it is onADClicked. With
 * no position id or no container it answers no ad.
 */
public class SplashAD {

    /**
     * The SDK's code for "no ad for this request".
     */
    private static final int NO_AD = 5004;
    private static final long SHOW_MILLIS = 5000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SplashAD(final Activity activity, final ViewGroup container, String appId, final String posId,
                    final SplashADListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (container == null || activity.isFinishing() || TextUtils.isEmpty(posId)) {
                    listener.onNoAD(NO_AD);
                    return;
                }
                final TextView view = new TextView(activity);
                view.setText("广告");
                view.setTextSize(24);
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(0xFF2D6CDF);
                view.setGravity(Gravity.CENTER);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                listener.onADPresent();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(view);
                        listener.onADDismissed();
                    }
                }, SHOW_MILLIS);
            }
        });
    }
}
