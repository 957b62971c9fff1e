/*
 * Drawable that fills its bounds with a rounded rectangle in a fixed half-transparent color. The
 * corner radius is half the bounds' height, so the short ends become full semicircles when the
 * bounds are wider than tall.
 */
package com.selritra.mobbdads.common.piimpl.splash;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of the skip button: a half-transparent dark pill, its ends fully round.
 */
class SkipDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    SkipDrawable() {
        mPaint.setColor(0x99000000);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        // The bounds are read on every draw, so a resized button is drawn at its new size; for
        // example, 120x40 bounds give a radius of 20.
        mRect.set(getBounds());
        float radius = mRect.height() / 2f;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the color's alpha and the rounded corners leave pixels partly
        // see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
