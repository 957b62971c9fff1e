/*
 * A DanmakuLayout that reports its own visibility changes to one registered listener, which
 * MakeFaceContainerLayout uses to show or hide its prompt.
 */
package com.selritra.drunbility.ui.widget.makefacewidget;

import android.content.Context;
import android.util.AttributeSet;

import com.selritra.drunbility.ui.widget.danmakuwidget.DanmakuLayout;

public class MakeFaceDanmakuLayout extends DanmakuLayout {

    private static final String TAG = "MakeFaceDanmakuLayout";

    public MakeFaceDanmakuLayout(Context context) {
        super(context);
    }

    public MakeFaceDanmakuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MakeFaceDanmakuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private OnDisplayChangedListener mOnDisplayChangedListener;

    @Override
    public void setVisibility(int visibility) {
        // The old value is read before super applies the new one, so the listener fires only on a
        // real change and sees the view already updated.
        final int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        if(oldVisibility != visibility && mOnDisplayChangedListener != null) {
            mOnDisplayChangedListener.onDisplayChanged(this, visibility);
        }
    }

    public void setOnDisplayChangedListener(OnDisplayChangedListener onDisplayChangedListener) {
        mOnDisplayChangedListener = onDisplayChangedListener;
    }

    public static interface OnDisplayChangedListener {
        void onDisplayChanged(MakeFaceDanmakuLayout layout, int visibility);
    }
}
