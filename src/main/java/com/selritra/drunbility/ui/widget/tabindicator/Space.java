package com.selritra.drunbility.ui.widget.tabindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Empty gap between a tab's icon and its text. It draws nothing; setSpaceHeight fixes its height.
 */
public class Space extends View {

    private static final String TAG = "Space";

    /**
     * -1 means the layout parameters decide the height.
     */
    private int mSpaceHeight = -1;

    public Space(Context context) {
        this(context, null);
    }

    public Space(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Space(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Height in pixels.
     */
    public void setSpaceHeight(int spaceHeight) {
        if (mSpaceHeight != spaceHeight) {
            mSpaceHeight = spaceHeight;
            requestLayout();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing to draw, not even a background.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = mSpaceHeight >= 0 ? mSpaceHeight : resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
