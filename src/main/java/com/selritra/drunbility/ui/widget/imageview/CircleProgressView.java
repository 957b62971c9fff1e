/*
 * ImageView that switches between showing an ordinary image and drawing a pie-style progress
 * indicator. Any of the four setImage overrides puts the view into image mode. The first call to
 * setProgress or setMax installs the private drawable and enters progress mode. That drawable
 * draws an outer ring plus a filled wedge whose angle is progress divided by max. Its geometry is
 * recomputed in onBoundsChange whenever its bounds change.
 */
package com.selritra.drunbility.ui.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleProgressView extends ImageView {
    private static final String TAG = "CircleProgressView";
    private static final int MODE_IMAGE = 0;
    /**
     * The two mode values are only ever compared for equality.
     */
    private static final int MODE_PROGRESS = 16;
    private static final int DEFAULT_PROGRESS_COLOR = 0xFF50DC69;
    private int mMode = MODE_IMAGE;
    private CircleProgressDrawable mProgressDrawable = new CircleProgressDrawable();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Setting the colour at construction means the drawable is already coloured before it is
        // first installed.
        setProgressColor(DEFAULT_PROGRESS_COLOR);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mMode = MODE_IMAGE;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mMode = MODE_IMAGE;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mMode = MODE_IMAGE;
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mMode = MODE_IMAGE;
    }

    public void setProgress(long progress) {
        // super.setImageDrawable is called directly because this class's own override would set
        // the mode back to MODE_IMAGE.
        if (mMode != MODE_PROGRESS) {
            mMode = MODE_PROGRESS;
            super.setImageDrawable(mProgressDrawable);
        }
        mProgressDrawable.setProgress(progress);
    }

    /**
     * When max actually changes, the drawable resets progress to 0. So call setMax before
     * setProgress, or the progress just set is lost.
     */
    public void setMax(long max) {
        if (mMode != MODE_PROGRESS) {
            mMode = MODE_PROGRESS;
            super.setImageDrawable(mProgressDrawable);
        }
        mProgressDrawable.setMax(max);
    }

    public void setProgressColor(int color) {
        mProgressDrawable.setProgressColor(color);
    }

    private class CircleProgressDrawable extends Drawable {
        private Paint mPaint = new Paint();
        private Rect mRect = new Rect();
        private RectF mProgressRectF = new RectF();
        private long mProgress;
        private long mMax = 100;
        private int mColor = 0xFF000000;
        private float mRadius;

        private CircleProgressDrawable() {
            mPaint.setAntiAlias(true);
            mPaint.setColor(mColor);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            mPaint.setStyle(Paint.Style.STROKE);
            // The ring's stroke is 5% of the radius and is drawn at 95% of the radius, so its
            // outer edge sits at 97.5% and stays inside the bounds. For a 100px square, the radius
            // is 50, the ring is drawn at 47.5 with width 2.5, and the wedge radius is 42.5.
            mPaint.setStrokeWidth(mRadius * 0.05f);
            canvas.drawCircle(mRect.centerX(), mRect.centerY(), mRadius * 0.95f, mPaint);
            // The paint's style is switched on every draw, so the ring must be drawn first while
            // the style is still STROKE.
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The sweep angle is progress/max × 360, starting at 0° (3 o'clock) and going
            // clockwise. For example, 25 of 100 gives 90°.
            float sweepAngle = mProgress / (float) mMax * 360;
            // Passing useCenter as true closes the arc through the centre, which makes it a filled
            // wedge rather than an arc line.
            canvas.drawArc(mProgressRectF, 0, sweepAngle, true, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            mPaint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        public void setProgressColor(int color) {
            mColor = color;
            mPaint.setColor(mColor);
            invalidateSelf();
        }

        public void setProgress(long progress) {
            if (mProgress != progress) {
                mProgress = progress;
                invalidateSelf();
            }
        }

        public void setMax(long max) {
            if (mMax != max) {
                mMax = max;
                mProgress = 0;
                invalidateSelf();
            }
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            mRect.set(bounds);
            // The radius comes from the shorter side, so the circles fit bounds that are not
            // square and stay centred in them.
            mRadius = Math.min(mRect.width(), mRect.height()) / 2.0f;
            float arcRadius = mRadius * 0.85f;
            mProgressRectF.set(mRect.centerX() - arcRadius, mRect.centerY() - arcRadius, mRect.centerX() + arcRadius, mRect.centerY() + arcRadius);
        }
    }

}
