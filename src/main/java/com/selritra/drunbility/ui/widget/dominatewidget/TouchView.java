package com.selritra.drunbility.ui.widget.dominatewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Invisible press sensor laid over the drag handle of an element. A down press on it sets the
 * pressed flag and is declined, so the element's own gesture detectors still receive the gesture
 * and, seeing the flag, rotate and scale instead of moving.
 */
public class TouchView extends View {

    private static final String TAG = "TouchView";

    private boolean mHasPresses;

    public TouchView(Context context) {
        this(context, null);
    }

    public TouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHasPresses(boolean hasPresses) {
        mHasPresses = hasPresses;
    }

    public boolean hasPresses() {
        return mHasPresses;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mHasPresses = true;
        }
        // Not consumed: the parent element handles the whole gesture itself.
        return false;
    }
}
