/*
 * Builds the skip button shown on a splash ad: a countdown number, a thin divider and a fixed
 * label in a horizontal row over a SkipDrawable background. Only the number changes afterwards,
 * through setSkipDuration.
 */
package com.selritra.mobbdads.common.piimpl.splash;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritra.mobbdads.common.utils.DensityUtils;
import com.selritra.mobbdads.common.utils.ViewUtils;

class SkipView extends LinearLayout{

    private TextView mDurationText;

    public SkipView(Context context) {
        this(context, null);
    }

    public SkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewUtils.setBackground(this, new SkipDrawable());
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mDurationText = new TextView(context);
        // Text sizes given this way are in sp, so they follow the user's font scale.
        mDurationText.setTextSize(15);
        mDurationText.setTextColor(Color.WHITE);
        // Placeholder that matches SplashView's default duration; SplashView overwrites it before
        // showing the button.
        mDurationText.setText("5");
        // Children are added without a layout pass each; the single requestLayout below covers all
        // three.
        addViewInLayout(mDurationText, -1, generateDefaultLayoutParams());

        View vLine = new View(context);
        vLine.setBackgroundColor(0x99eeeeee);
        // Divider is 2dp wide and stretches to the row's height, with 4dp margins on every side.
        LayoutParams params = new LayoutParams(DensityUtils.dp2px(getResources(), 2), LayoutParams.MATCH_PARENT);
        int lineMargin = DensityUtils.dp2px(getResources(), 4);
        params.bottomMargin = params.topMargin = params.rightMargin = params.leftMargin = lineMargin;
        addViewInLayout(vLine, -1, params);

        TextView skipText = new TextView(context);
        skipText.setTextSize(15);
        skipText.setTextColor(Color.WHITE);
        skipText.setText("跳过");
        addViewInLayout(skipText, -1, generateDefaultLayoutParams());

        this.requestLayout();

        int verticalPadding = DensityUtils.dp2px(getResources(), 5);
        int horizontalPadding = DensityUtils.dp2px(getResources(), 10);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    /**
     * Shows the raw number with no unit; SplashView passes whole seconds.
     */
    public void setSkipDuration(long duration){
        mDurationText.setText(String.valueOf(duration));
    }
}
