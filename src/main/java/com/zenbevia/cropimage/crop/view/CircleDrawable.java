/*
 * Draws a round brush-size indicator: a white circle over a blurred dark shadow, with an optional
 * brush icon in the middle that can be rotated to an angle. setBrushDrawable chooses between a
 * filled disc with no icon and a stroked ring around an icon, and stores the alpha ranges.
 * setRadiusAndStrength then sets the radius, places the icon and maps a strength onto those
 * ranges, so it must follow setBrushDrawable, which supplies the ranges and the icon it uses.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {

    private final Paint circlePaint;

    private final Paint circleShadowPaint;

    private Drawable brushDrawable;

    private float radius;

    private float degrees;

    private boolean isDirectional;

    /**
     * Room around the circle for half the stroke plus the outer blur: at density 2 the stroke is
     * 7, so the padding is 3.5 + 14 = 17.5.
     */
    private final float padding;

    private int minCircleAlpha;

    private int maxCircleAlpha;

    private int minBrushAlpha;

    private int maxBrushAlpha;

    @SuppressWarnings("deprecation")
    public CircleDrawable(final Context context) {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float density = context.getResources().getDisplayMetrics().density;
        circlePaint.setStrokeWidth(density * 3.5f);
        circlePaint.setColor(Color.WHITE);

        circleShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleShadowPaint.setStrokeWidth(circlePaint.getStrokeWidth());
        float blurRadius = circleShadowPaint.getStrokeWidth();
        circleShadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER));
        circleShadowPaint.setColor(0x4C2B2B26);

        padding = circlePaint.getStrokeWidth() / 2 + 2 * blurRadius;
    }

    @Override
    public void draw(final Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        // Moves the origin to the padded corner, so (radius, radius) is the circle centre and the
        // icon bounds set in setRadiusAndStrength are relative to it.
        canvas.translate(bounds.left + padding, bounds.top + padding);
        canvas.drawCircle(radius, radius, radius, circleShadowPaint);
        canvas.drawCircle(radius, radius, radius, circlePaint);
        // The icon is skipped when it would not fit inside the ring: a 24-wide icon with a 7-wide
        // stroke needs a radius above 15.5.
        if (brushDrawable != null
                && brushDrawable.getIntrinsicWidth() + circlePaint.getStrokeWidth() < 2 * radius) {
            if (isDirectional) {
                // Rotates about the circle centre. save and restore keep the rotation and the
                // translation from reaching later drawing on the canvas.
                canvas.rotate(degrees, radius, radius);
            }
            brushDrawable.draw(canvas);
        }
        canvas.restore();
    }

    public int getBrushAlpha() {
        // Reads back circlePaint's alpha, as last set by setAlpha or setRadiusAndStrength. The
        // icon's alpha is not read.
        return circlePaint.getAlpha();
    }

    public int getBrushColor() {
        return circlePaint.getColor();
    }

    @Override
    public int getIntrinsicHeight() {
        // The diameter plus padding on both sides, rounded up: radius 40 with padding 17.5 gives
        // 115.
        return (int) Math.ceil(2 * (radius + padding));
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(2 * (radius + padding));
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public boolean isDirectional() {
        return isDirectional;
    }

    @Override
    public void setAlpha(final int alpha) {
        circlePaint.setAlpha(alpha);
    }

    public void setAngle(final float degrees) {
        this.degrees = degrees;
    }

    public void setBrushDrawable(final Context context, final int resId, final boolean isDirectional,
                                 final int minCircleAlpha, final int maxCircleAlpha, final int minBrushAlpha,
                                 final int maxBrushAlpha) {
        // A zero resource id means no icon, so both paints fill a solid disc. Otherwise they
        // stroke a ring around the icon.
        if (resId == 0) {
            brushDrawable = null;
            circleShadowPaint.setStyle(Style.FILL);
            circlePaint.setStyle(Style.FILL);
        } else {
            @SuppressWarnings("deprecation")
            Drawable bd = context.getResources().getDrawable(resId);
            brushDrawable = bd;
            circleShadowPaint.setStyle(Style.STROKE);
            circlePaint.setStyle(Style.STROKE);
        }
        this.isDirectional = isDirectional;
        this.minCircleAlpha = minCircleAlpha;
        this.maxCircleAlpha = maxCircleAlpha;
        this.minBrushAlpha = minBrushAlpha;
        this.maxBrushAlpha = maxBrushAlpha;
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        circlePaint.setColorFilter(cf);
    }

    public void setRadiusAndStrength(final float radius, final float strength) {
        this.radius = radius;
        // Linear interpolation between the stored bounds: strength 0.5 with 50 and 250 gives 150.
        // Strength is not clamped, so values outside 0..1 fall outside the range.
        int alpha = (int) (strength * (maxCircleAlpha - minCircleAlpha)) + minCircleAlpha;
        circlePaint.setAlpha(alpha);
        if (brushDrawable != null) {
            // Centres the icon on (radius, radius) with integer halving: radius 40 and a 24-wide
            // icon give left 28 and right 52.
            int left = (int) (radius - brushDrawable.getIntrinsicWidth() / 2);
            int top = (int) (radius - brushDrawable.getIntrinsicHeight() / 2);
            brushDrawable.setBounds(left, top, left + brushDrawable.getIntrinsicWidth(), top
                    + brushDrawable.getIntrinsicHeight());
            alpha = (int) (strength * (maxBrushAlpha - minBrushAlpha)) + minBrushAlpha;
            brushDrawable.setAlpha(alpha);
        }
    }

}
