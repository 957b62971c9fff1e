package com.zenbevia.cropimage.crop.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap plus the rotation, in degrees, it is shown at.
 */
public class RotatableBitmap {

    private Bitmap mBitmap;
    private int mRotation;

    public RotatableBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public int getRotation() {
        return mRotation;
    }

    public void setRotation(int rotation) {
        mRotation = rotation % 360;
    }

    /**
     * Turns the bitmap about its centre and moves it into the box (0,0)-(getScaledWidth,
     * getScaledHeight). Identity at rotation 0.
     */
    public Matrix getRotateMatrix() {
        Matrix matrix = new Matrix();
        if (mBitmap != null && mRotation != 0) {
            matrix.preTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
            matrix.postRotate(mRotation);
            matrix.postTranslate(getScaledWidth() / 2f, getScaledHeight() / 2f);
        }
        return matrix;
    }

    /**
     * A quarter turn swaps the sides.
     */
    private boolean isOrientationChanged() {
        return (mRotation / 90) % 2 != 0;
    }

    /**
     * Width after rotation; a float, so callers' ratios do not truncate.
     */
    public float getScaledWidth() {
        if (mBitmap == null) return 0;
        return isOrientationChanged() ? mBitmap.getHeight() : mBitmap.getWidth();
    }

    public float getScaledHeight() {
        if (mBitmap == null) return 0;
        return isOrientationChanged() ? mBitmap.getWidth() : mBitmap.getHeight();
    }

    /**
     * Also true without a bitmap: there is nothing to draw.
     */
    public boolean isRecycled() {
        return mBitmap == null || mBitmap.isRecycled();
    }
}
