/*
 * Clickable ImageView used as an element's action icon. Its measured size is fixed to an initial
 * width and height divided by the current scale value, so a larger scale draws a smaller icon. The
 * rotation helpers let DominateText show its text orientation through the icon.
 */
package com.selritra.drunbility.ui.widget.dominatewidget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selritra.drunbility.R;

public class OperateActionView extends ImageView {
    private static final String TAG = "OperateActionView";

    public static OperateActionView newAction(Context context, int resId) {
        // Passing -1 for both sizes keeps the default size from the dimension resource.
        return newAction(context, resId, -1, -1);
    }

    public static OperateActionView newAction(Context context, int resId, int width, int height) {
        OperateActionView view = new OperateActionView(context);
        view.setImageResource(resId);
        view.setInitialSize(width, height);
        return view;
    }

    private int mInitialWidth;
    private int mInitialHeight;

    private float mScaleValue = 1f;

    public OperateActionView(Context context) {
        this(context, null);
    }

    public OperateActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperateActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int defValue = getResources().getDimensionPixelSize(R.dimen.dominate_operate_action_view_size);
        // Both sides start at the same default from the dimension resource, so the icon is square
        // until setInitialSize changes it.
        mInitialWidth = mInitialHeight = defValue;
        setClickable(true);
    }

    public OperateActionView setInitialSize(int width, int height) {
        // If either value is negative, both are ignored. For example, (40, -1) leaves the size
        // unchanged.
        if (width >= 0 && height >= 0) {
            // Apply only when the width or the height differs from the current size.
            if (width != mInitialWidth || height != mInitialHeight) {
                mInitialWidth = width;
                mInitialHeight = height;
                requestLayout();
            }
        }

        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The initial size is divided by the scale. Example: a 60 px side at scale 1.5 measures 40
        // px.
        int scaleWith = Math.round(mInitialWidth / mScaleValue);
        int scaleHeight = Math.round(mInitialHeight / mScaleValue);
        super.onMeasure(MeasureSpec.makeMeasureSpec(scaleWith, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(scaleHeight, MeasureSpec.EXACTLY));
    }

    public OperateActionView scale(float value) {
        // Skips the relayout when the value is exactly the same as before.
        if (value != mScaleValue) {
            mScaleValue = value;
            requestLayout();
        }
        return this;
    }

    /**
     * Rotation is a draw-time transform, so it does not affect this view's measured size.
     */
    protected OperateActionView rotate(float degree) {
        ViewCompat.setRotation(this, degree);
        return this;
    }

    protected float getActionRotation() {
        return ViewCompat.getRotation(this);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
