/*
 * Shows a small platform logo as an ad marker. It is a ViewGroup holding one ImageView, fixed at
 * mMarkHeight tall and as wide as that icon. The constructor adds the icon and hides the whole
 * view. setPlatform chooses the logo and shows or hides the mark, and then onMeasure and onLayout
 * size and place the single child.
 */
package com.selritra.drunbility.ui.widget.mark;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import com.selritra.adpolymeric.configs.Platform;
import com.selritra.drunbility.R;

public class AdvertMark extends ViewGroup {
    /**
     * Field initializers run after the super constructor, so getResources is usable here; at
     * density 2.0 this is round(22.0) = 22px.
     */
    private int mMarkHeight = dp2px(11f);
    private ImageView mMarkIcon;
    public AdvertMark(Context context) {
        this(context,null);
    }

    public AdvertMark(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertMark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMarkIcon = new ImageView(context);
        // addViewInLayout adds the icon without requesting a layout itself, hence the explicit
        // requestLayout after it; LayoutParams here resolves to the nested class, which the cast
        // in onMeasure relies on.
        addViewInLayout(mMarkIcon,-1,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
        requestLayout();
        mMarkIcon.setPadding(dp2px(4),0,dp2px(4),0);
        // The mark stays hidden until setPlatform names a platform that has a logo.
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The same exact-height spec is the parent spec for both child dimensions, so a
        // WRAP_CONTENT width becomes AT_MOST (mMarkHeight minus horizontal padding) and a
        // MATCH_PARENT height becomes EXACTLY that amount; e.g. 22px with no padding gives AT_MOST
        // 22 wide and EXACTLY 22 high.
        int spec = MeasureSpec.makeMeasureSpec(mMarkHeight,MeasureSpec.EXACTLY);
        int maxWidth = 0;
        if(mMarkIcon.getVisibility() != GONE) {
            LayoutParams layoutParams = (LayoutParams) mMarkIcon.getLayoutParams();
            int childWidthMeasureSpec = getChildMeasureSpec(spec,
                    getPaddingLeft() + getPaddingRight(), layoutParams.width);
            int childHeightMeasureSpec = getChildMeasureSpec(spec,
                    getPaddingTop() + getPaddingBottom(), layoutParams.height);
            mMarkIcon.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            maxWidth += mMarkIcon.getMeasuredWidth();
        }
        // The mark's width is exactly the icon's measured width, or 0 when the icon is GONE, and
        // its height is always mMarkHeight.
        super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth,MeasureSpec.EXACTLY), spec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if(mMarkIcon.getVisibility() != GONE) {
            // With only one child, the icon is placed at the padded top-left corner at its
            // measured size.
            mMarkIcon.layout(left, top, left + mMarkIcon.getMeasuredWidth(), top + mMarkIcon.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public void setPlatform(Platform platform){
        // The logo is set as the icon's background, so it stretches to the icon's full bounds,
        // including its 4dp side padding.
        if(platform == Platform.BAIDU) {
            mMarkIcon.setBackgroundResource(R.mipmap.dl_baidu_advert_logo_icon);
            setVisibility(VISIBLE);
        }else if(platform == Platform.GDT) {
            mMarkIcon.setBackgroundResource(R.mipmap.dl_gdt_advert_logo_icon);
            setVisibility(VISIBLE);
        }else {
            // Any other platform, including null, clears the logo and takes the mark out of
            // layout.
            mMarkIcon.setBackgroundResource(0);
            setVisibility(GONE);
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // This is not a scrolling container, so child pressed states need not be delayed.
        return false;
    }

    protected int dp2px(float dp) {
        // Converts density-independent pixels with rounding; e.g. 4dp at density 1.5 is round(6.0)
        // = 6px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Paired with both generateLayoutParams overrides, this makes any child added here end up
        // with AdvertMark.LayoutParams, which onMeasure casts to.
        return p instanceof AdvertMark.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new AdvertMark.LayoutParams(p);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services instead of the ViewGroup default; the
        // node-info override below does the same.
        event.setClassName(AdvertMark.class.getName());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(AdvertMark.class.getName());
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
