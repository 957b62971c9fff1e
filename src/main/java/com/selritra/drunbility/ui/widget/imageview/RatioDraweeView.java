/*
 * Sizes a Fresco drawee view to a fixed aspect ratio read from XML attributes. Each constructor
 * calls initLayoutRatio after the superclass constructor, and onMeasure then derives one side from
 * the other before handing the specs to the superclass.
 */
package com.selritra.drunbility.ui.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selritra.drunbility.R;

public class RatioDraweeView extends SimpleDraweeView{

    private static final String TAG = "RatioDraweeView";

    /**
     * 0 makes width the datum and derives the height; any other value derives the width from the
     * height.
     */
    private int   mDatumRatio   = 0;
    private float mWidthRatio  = 1.0f;
    private float mHeightRatio = 1.0f;

    public RatioDraweeView(Context context) {
        super(context);
        initLayoutRatio(context,null,0,0);
    }

    public RatioDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutRatio(context,attrs,0,0);
    }

    public RatioDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayoutRatio(context,attrs,defStyle,0);
    }

    public RatioDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayoutRatio(context,attrs,defStyleAttr,defStyleRes);
    }

    public RatioDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        initLayoutRatio(context,null,0,0);
    }

    /**
     * Runs after the field initializers, so attributes missing from both XML and style fall back
     * to 0, 1.0 and 1.0; the TypedArray is recycled at the end and must not be read afterwards.
     */
    private void initLayoutRatio(Context context, AttributeSet attrs, int defStyleAttr, int resId){
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.RatioDraweeView,defStyleAttr,resId);
        if(a != null){
            mDatumRatio = a.getInt(R.styleable.RatioDraweeView_rdDatumRatio,mDatumRatio);
            mWidthRatio = a.getFloat(R.styleable.RatioDraweeView_rdWidthRatio, mWidthRatio);
            mHeightRatio = a.getFloat(R.styleable.RatioDraweeView_rdHeightRatio,mHeightRatio);
            a.recycle();
        }
    }

    /**
     * 计算 View 的宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If either ratio part is zero, both specs pass through unchanged, because one formula
        // divides by each part and the other multiplies by it.
        if(mWidthRatio != 0 && mHeightRatio != 0) {
            final int width  = MeasureSpec.getSize(widthMeasureSpec);
            final int height = MeasureSpec.getSize(heightMeasureSpec);
            if(mDatumRatio == 0){
                // Example: width 300 with ratios 4 and 3 gives round(300 / 4 * 3) = 225 as an
                // exact height. The width spec keeps its own mode, and an unspecified width of
                // size 0 yields height 0.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(width / mWidthRatio * mHeightRatio), MeasureSpec.EXACTLY);
            }else{
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(height / mHeightRatio * mWidthRatio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
