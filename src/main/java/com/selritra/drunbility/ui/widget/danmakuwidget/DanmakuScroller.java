/*
 * Steps a position by a fixed offset on each computeScrollOffset call rather than by elapsed time,
 * so the animation speed follows how often the caller polls it. Positions are floats rounded on
 * read, so offsets like 1.5 accumulate. A scroll started without final values runs until
 * forceFinished or abortAnimation.
 */
package com.selritra.drunbility.ui.widget.danmakuwidget;

public class DanmakuScroller {

    private static final String TAG = "DanmakuScroller";

    private float mOffsetX;
    private float mOffsetY;

    private int mFinalX;
    private int mFinalY;

    private int mStartX;
    private int mStartY;
    private float mCurrX;
    private float mCurrY;

    private boolean mFinished;

    public DanmakuScroller() {
        mFinished = true;
    }

    public final boolean isFinished() {
        return mFinished;
    }

    public final void forceFinished(boolean finished) {
        mFinished = finished;
    }

    public final int getCurrX() {
        return Math.round(mCurrX);
    }

    public final int getCurrY() {
        return Math.round(mCurrY);
    }

    public final int getStartX() {
        return mStartX;
    }

    public final int getStartY() {
        return mStartY;
    }

    public final int getFinalX() {
        return mFinalX;
    }

    public final int getFinalY() {
        return mFinalY;
    }

    public boolean computeScrollOffset() {
        if (mFinished) {
            return false;
        }
        // The end check needs both finals above 0 and both current values at or past them; the
        // default -1 finals never satisfy it.
        if (mFinalX > 0 && mCurrX >= mFinalX && mFinalY > 0 && mCurrY >= mFinalY) {
            mFinished = true;
            return false;
        }
        mCurrX += mOffsetX;
        mCurrY += mOffsetY;
        return true;
    }

    public void startScroll(int startX, int startY, float offsetX, float offsetY) {
        startScroll(startX, startY, offsetX, offsetY, -1, -1);
    }

    public void startScroll(int startX, int startY, float dx, float dy, int finalX, int finalY) {
        mFinished = false;
        mStartX = startX;
        mCurrX = startX;
        mStartY = startY;
        mCurrY = startY;
        mOffsetX = dx;
        mOffsetY = dy;
        mFinalX = finalX;
        mFinalY = finalY;
    }

    public void abortAnimation() {
        // Jumps to the final position, which is -1 on both axes after the four-argument start.
        mCurrX = mFinalX;
        mCurrY = mFinalY;
        mFinished = true;
    }
}
