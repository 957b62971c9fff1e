/*
 * Wraps a content view in a PopupWindow centred on an activity's decor view. The one-argument
 * constructor sizes it to 80% of the screen width with wrapping height and makes it focusable.
 * Every constructor path gives it a transparent background and turns off outside touches.
 */
package com.selritra.mobbdads.common.piimpl.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selritra.mobbdads.common.managers.BDAdManager;
import com.selritra.mobbdads.common.utils.BDLog;

/**
 * 插屏窗口实现类
 */
public class InterstitialWindow extends PopupWindow {


    public InterstitialWindow(View contentView) {
        this(contentView, Math.round(0.8f * BDAdManager.get().device().screenWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public InterstitialWindow(View contentView, int width, int height) {
        this(contentView, width, height, true);
    }

    public InterstitialWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
    }

    public void showAsActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            BDLog.e("InterstitialWindow show error. activity can't be NULL, or activity is finished!");
            return;
        }
        // The decor view serves only as the anchor, and Gravity.CENTER with zero offsets centres
        // the popup in the window.
        showAtLocation(activity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    public void close() {
        try {
            // Exceptions from dismiss are swallowed, so close can be called in any state.
            dismiss();
        } catch (Exception e) {

        }
    }
}
