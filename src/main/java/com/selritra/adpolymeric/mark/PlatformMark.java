/*
 * Draws a small ad label: a platform logo followed by a text badge, side by side at a fixed
 * height. The constructor builds both children and hides the view, and setPlatform shows it only
 * for BAIDU or GDT. onMeasure sizes both children to the fixed height and sets the group width to
 * the sum of their widths. onLayout then places them left to right from the top-left padding.
 */
package com.selritra.adpolymeric.mark;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.adpolymeric.R;
import com.selritra.adpolymeric.configs.Platform;

/**
 * 广告标识视图
 */
public class PlatformMark extends ViewGroup {

    private TextView mMarkText;
    private ImageView mMarkIcon;

    /**
     * Fixed label height in pixels, computed from the display density, so 12dp gives 36px at
     * density 3.
     */
    private int mMarkHeight = dp2px(12f);

    public PlatformMark(Context context) {
        this(context, null);
    }

    public PlatformMark(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlatformMark(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 平台广告图标视图
        mMarkIcon = new ImageView(context);
        // 平台广告文本视图
        mMarkText = new TextView(context);
        mMarkText.setText(R.string._mark_text);
        mMarkText.setTextColor(0xFFF2F2F2);
        mMarkText.setTextSize(8.5f);
        mMarkText.setGravity(Gravity.CENTER);
        mMarkText.setBackgroundColor(0x7F333333);
        // Index -1 appends, so the icon is first and the text second, matching the left-to-right
        // layout; addViewInLayout requests no layout itself, so requestLayout follows.
        addViewInLayout(mMarkIcon, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addViewInLayout(mMarkText, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        requestLayout();
        mMarkIcon.setPadding(dp2px(4f), 0, dp2px(4f), 0);
        // Stays hidden until setPlatform receives a known platform.
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        // This EXACTLY height spec is used for both children and for the group itself, whatever
        // height the parent offers.
        int maxHeight = MeasureSpec.makeMeasureSpec(mMarkHeight, MeasureSpec.EXACTLY);
        if (mMarkIcon.getVisibility() != GONE) {
            LayoutParams lp = (LayoutParams) mMarkIcon.getLayoutParams();
            // The icon's width spec is built from the height spec, so its WRAP_CONTENT width is at
            // most mMarkHeight minus horizontal padding.
            int childWidthMeasureSpec = getChildMeasureSpec(maxHeight, getPaddingLeft() + getPaddingRight(), lp.width);
            int childHeightMeasureSpec = getChildMeasureSpec(maxHeight, getPaddingTop() + getPaddingBottom(), lp.height);
            mMarkIcon.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            maxWidth += mMarkIcon.getMeasuredWidth();
        }
        if (mMarkText.getVisibility() != GONE) {
            LayoutParams lp = (LayoutParams) mMarkText.getLayoutParams();
            // Unlike the icon, the text's width limit comes from the parent's width spec.
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            int childHeightMeasureSpec = getChildMeasureSpec(maxHeight, getPaddingTop() + getPaddingBottom(), lp.height);
            mMarkText.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            maxWidth += mMarkText.getMeasuredWidth();
        }
        // Width is exactly the sum of the visible children's widths, without padding; a 30px icon
        // and 60px text give 90px.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
        // With both specs EXACTLY, the default measurement records these sizes as they are.
        super.onMeasure(widthMeasureSpec, maxHeight);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The group's own bounds are ignored; each child is placed at its measured size, starting
        // at the padding corner.
        int x = getPaddingLeft(),
                y = getPaddingTop();
        if (mMarkIcon.getVisibility() != GONE) {
            mMarkIcon.layout(x, y, x + mMarkIcon.getMeasuredWidth(), y + mMarkIcon.getMeasuredHeight());
            x += mMarkIcon.getMeasuredWidth();
        }
        if (mMarkText.getVisibility() != GONE) {
            mMarkText.layout(x, y, x + mMarkText.getMeasuredWidth(), y + mMarkText.getMeasuredHeight());
        }
    }

    /**
     * 设置平台
     *
     * @param platform 平台
     */
    public void setPlatform(Platform platform) {
        if (platform == Platform.BAIDU) {
            // The logo is set as the icon's background rather than its image, so it is drawn over
            // the icon's whole measured area.
            mMarkIcon.setBackgroundResource(R.mipmap.lp_baidu_advert_logo_icon);
            setVisibility(VISIBLE);
        } else if (platform == Platform.GDT) {
            mMarkIcon.setBackgroundResource(R.mipmap.lp_gdt_advert_logo_icon);
            setVisibility(VISIBLE);
        } else {
            // Any other value, null included, clears the logo and hides the whole mark.
            mMarkIcon.setBackgroundResource(0);
            setVisibility(GONE);
        }
    }

    protected int dp2px(float dp) {
        // Rounds to the nearest pixel: 4dp at density 2.5 gives 10px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false lets children show their pressed state at once instead of after a tap
        // delay.
        return false;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type are converted by generateLayoutParams(ViewGroup.LayoutParams)
        // when a child is added.
        return (p instanceof LayoutParams);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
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

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports PlatformMark as the class name, including for subclasses such as BaiduMark.
        event.setClassName(PlatformMark.class.getName());
    }

    @TargetApi(14)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(PlatformMark.class.getName());
    }
}
