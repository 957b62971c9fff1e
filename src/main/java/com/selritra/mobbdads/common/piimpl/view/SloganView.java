/*
 * Builds a small ad badge as a ViewGroup with two children: an icon loaded from assets, then a
 * short text label on a translucent dark background. The constructor creates and adds both
 * children and hides the view. onMeasure sizes the children to a fixed 12dp height and makes the
 * view exactly as wide as their combined widths. onLayout then places them left to right. The
 * LayoutParams overrides keep every child's params of the nested type, so the casts in onMeasure
 * hold. reset hides the badge again.
 */
package com.selritra.mobbdads.common.piimpl.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.mobbdads.common.piimpl.utils.BitmapUtils;
import com.selritra.mobbdads.common.utils.ViewUtils;

/**
 * Advertising tag: a logo icon followed by an "ad" label.
 */
public class SloganView extends ViewGroup {

    /**
     * Set in a field initializer, which runs after the ViewGroup constructor, so getResources is
     * already available. At density 2.0 this is 24px.
     */
    private int mMarkHeight = dp2px(12);

    private ImageView mMarkIcon;
    private TextView mMarkText;

    public SloganView(Context context) {
        this(context, null);
    }

    public SloganView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SloganView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mMarkIcon = new ImageView(context);
        ViewUtils.setBackground(mMarkIcon,
                BitmapUtils.getDrawableForAssets(context, "bd_baidu_advert_logo_icon.png"));

        mMarkText = new TextView(context);
        mMarkText.setText("广告");
        mMarkText.setTextColor(0xFFF2F2F2);
        mMarkText.setTextSize(8.5f);
        mMarkText.setGravity(Gravity.CENTER);
        mMarkText.setBackgroundColor(0x7F333333);

        // addViewInLayout adds a child without requesting a layout for each one, so a single
        // requestLayout follows.
        addViewInLayout(mMarkIcon, -1, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        addViewInLayout(mMarkText, -1, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        requestLayout();

        // At density 2.0 this gives 8px of padding on each side of the icon.
        mMarkIcon.setPadding(dp2px(4), 0, dp2px(4), 0);

        setVisibility(View.GONE);
    }

    /**
     * Measures both children at the fixed mark height; the view's width is the sum of their widths.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childWidthMeasureSpec;
        int childHeightMeasureSpec;

        int childHeightMode = MeasureSpec.EXACTLY;

        int markHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mMarkHeight, childHeightMode);

        int markWidth = 0;

        // Measure the marker icon, skipped when gone
        if (mMarkIcon.getVisibility() != GONE) {

            final LayoutParams lp = (LayoutParams) mMarkIcon.getLayoutParams();
            // The icon's width spec is built from the height spec. With WRAP_CONTENT it becomes
            // AT_MOST the mark height minus horizontal padding, so at density 2.0 with no padding
            // the icon is at most 24px wide.
            childWidthMeasureSpec = getChildMeasureSpec(markHeightMeasureSpec,
                    getPaddingLeft() + getPaddingRight(), lp.width);

            // MATCH_PARENT against the EXACTLY height spec gives EXACTLY the mark height minus
            // vertical padding.
            childHeightMeasureSpec = getChildMeasureSpec(markHeightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(), lp.height);

            mMarkIcon.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            markWidth += mMarkIcon.getMeasuredWidth();

        }

        // Measure the label text, skipped when gone
        if (mMarkText.getVisibility() != GONE) {
            final LayoutParams lp = (LayoutParams) mMarkText.getLayoutParams();
            // Unlike the icon, the label is bounded by the width the parent offers.
            childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                    lp.width);
            childHeightMeasureSpec = getChildMeasureSpec(markHeightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                    lp.height);
            mMarkText.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            markWidth += mMarkText.getMeasuredWidth();
        }

        // Padding is not added to markWidth, so the view's own width equals the children's sum.
        // ViewGroup's default onMeasure takes these EXACTLY sizes as given.
        super.onMeasure(MeasureSpec.makeMeasureSpec(markWidth, MeasureSpec.EXACTLY), markHeightMeasureSpec);
    }

    /**
     * Lays out the icon and the label side by side.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Start from (getPaddingLeft, getPaddingTop)
        int posLeft = getPaddingLeft();
        int posTop = getPaddingTop();

        if (mMarkIcon.getVisibility() != GONE) {
            mMarkIcon.layout(posLeft, posTop,
                    posLeft + mMarkIcon.getMeasuredWidth(),
                    posTop + mMarkIcon.getMeasuredHeight());

            // Moves the cursor so the label starts at the icon's right edge. Both children share
            // the same top.
            posLeft += mMarkIcon.getMeasuredWidth();
        }

        if (mMarkText.getVisibility() != GONE) {
            mMarkText.layout(posLeft, posTop,
                    posLeft + mMarkText.getMeasuredWidth(),
                    posTop + mMarkText.getMeasuredHeight());
        }
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest integer; for example,
     * 4dp at density 1.5 is 6px.
     */
    protected int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics()));
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returns false because the badge does not scroll, so children show pressed state without
        // delay.
        return false;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type fail this check and are converted by generateLayoutParams
        // below.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(SloganView.class.getName());
    }

    @Override
    @TargetApi(14)
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(SloganView.class.getName());
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public void reset() {
        setVisibility(GONE);
    }

}
