package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the GDT SDK's banner (com.qq.e.*, not served). loadAD shows a plain ad view, on the
 * main thread, with onADReceiv and onADExposure; with a refresh of n seconds the next ad replaces
 * it every n seconds, with the same callbacks. A tap is onADClicked. destroy stops it and takes the
 * banner out of its parent. With no position id it answers no ad.
 */
public class BannerView extends FrameLayout {

    private static final int NO_AD = 5004;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPosId;
    private BannerADListener mListener;
    private int mRefreshSeconds;
    private int mShown;

    private final Runnable mShowNext = new Runnable() {
        @Override
        public void run() {
            if (mListener == null) {
                return;
            }
            if (TextUtils.isEmpty(mPosId)) {
                mListener.onNoAD(NO_AD);
                return;
            }
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText("广告 " + (++mShown));
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(mShown % 2 == 0 ? 0xFF2D6CDF : 0xFF1E9E6A);
            ad.setGravity(Gravity.CENTER);
            ad.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onADClicked();
                    }
                }
            });
            int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    getResources().getDisplayMetrics()));
            addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, height);
            mListener.onADReceiv();
            mListener.onADExposure();
            if (mRefreshSeconds > 0) {
                mHandler.postDelayed(this, mRefreshSeconds * 1000L);
            }
        }
    };

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        mPosId = posId;
    }

    public void setADListener(BannerADListener listener) {
        mListener = listener;
    }

    /**
     * Seconds between two ads; 0 keeps the first one.
     */
    public void setRefresh(int seconds) {
        mRefreshSeconds = seconds;
    }

    public void loadAD() {
        mHandler.removeCallbacks(mShowNext);
        mHandler.post(mShowNext);
    }

    public void destroy() {
        mHandler.removeCallbacks(mShowNext);
        mListener = null;
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
