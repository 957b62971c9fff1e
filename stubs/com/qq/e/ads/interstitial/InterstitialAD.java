package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for the GDT SDK's interstitial (com.qq.e.*, not served). loadAD answers onADReceive (or
 * no ad without a position id); show and showAsPopupWindow put a plain ad box with a close mark
 * over the activity, with onADOpened and onADExposure. A tap on the ad is onADClicked; the close
 * mark takes the box away with onADClosed, while closePopupWindow takes it away silently. All
 * callbacks come on the main thread.
 */
public class InterstitialAD {

    private static final int NO_AD = 5004;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final String mPosId;
    private InterstitialADListener mListener;
    private boolean mLoaded;
    private View mShownView;
    private PopupWindow mPopupWindow;

    public InterstitialAD(Activity activity, String appId, String posId) {
        mActivity = activity;
        mPosId = posId;
    }

    public void setADListener(InterstitialADListener listener) {
        mListener = listener;
    }

    /**
     * Nothing is fetched in this stub: onADReceive is posted to the main thread whenever a
     * position id is given. The GDT SDK requests the ad from its servers and can answer onNoAD for
     * other reasons.
     */
    public void loadAD() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(mPosId)) {
                    mListener.onNoAD(NO_AD);
                    return;
                }
                mLoaded = true;
                mListener.onADReceive();
            }
        });
    }

    public void show() {
        if (!canShow()) {
            return;
        }
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(boxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mShownView = makeAdView();
        decor.addView(mShownView, params);
        postOpened();
    }

    public void showAsPopupWindow() {
        if (!canShow()) {
            return;
        }
        mShownView = makeAdView();
        mPopupWindow = new PopupWindow(mShownView, boxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        postOpened();
    }

    public void closePopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            mShownView = null;
        }
    }

    private boolean canShow() {
        return mLoaded && mShownView == null && !mActivity.isFinishing();
    }

    private int boxWidth() {
        return Math.round(0.8f * mActivity.getResources().getDisplayMetrics().widthPixels);
    }

    private void postOpened() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onADOpened();
                    mListener.onADExposure();
                }
            }
        });
    }

    private View makeAdView() {
        FrameLayout box = new FrameLayout(mActivity);
        TextView ad = new TextView(mActivity);
        ad.setText("广告");
        ad.setTextSize(20);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF2D6CDF);
        ad.setGravity(Gravity.CENTER);
        ad.setMinHeight(Math.round(0.6f * boxWidth()));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onADClicked();
                }
            }
        });
        box.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView close = new TextView(mActivity);
        close.setText("×");
        close.setTextSize(20);
        close.setTextColor(Color.WHITE);
        close.setPadding(16, 0, 16, 0);
        close.setContentDescription("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeByUser();
            }
        });
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        box.addView(close, closeParams);
        return box;
    }

    private void closeByUser() {
        if (mPopupWindow != null) {
            closePopupWindow();
        } else if (mShownView != null && mShownView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mShownView.getParent()).removeView(mShownView);
            mShownView = null;
        }
        if (mListener != null) {
            mListener.onADClosed();
        }
    }
}
