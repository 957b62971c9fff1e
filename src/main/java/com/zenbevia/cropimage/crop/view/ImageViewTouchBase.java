/*
 * An ImageView that positions its bitmap with two matrices: a base matrix that fits the possibly
 * rotated bitmap into the view without enlarging it, and a supplementary matrix holding user zoom
 * and pan. Their product is applied as the image matrix. Setting a bitmap before the view has a
 * width defers the work to the next onLayout through a stored runnable. Every layout recomputes
 * the base fit but keeps the supplementary matrix. transform applies a pinch-style zoom and pan,
 * then clamps scale and translation so the image keeps covering the view edges.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenbevia.cropimage.crop.model.RotatableBitmap;

abstract class ImageViewTouchBase extends ImageView {

    public interface Recycler {
        void recycle(Bitmap b);
    }

    /**
     * MAX_SCALE multiplies the bitmap-to-view ratio in maxZoom; MIN_SCALE caps the base fit at 1
     * so small bitmaps are not enlarged.
     */
    private static final float MAX_SCALE = 4.0f;
    private static final float MIN_SCALE = 1.0f;
    private static final String TAG = "ImageViewTouchBase";
    static final float SCALE_RATE = 1.25F;
    int originalBitmapWidth = 0;
    int originalBitmapHeight = 0;
    private int padding = 0;
    private Recycler recycler;
    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    /**
     * The last supplementary matrix accepted by transform, restored when zoom goes above 4.
     */
    private Matrix prevSuppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch array that getValue overwrites on each call.
     */
    private final float[] matrixValues = new float[9];
    float maxZoom;
    protected final RotatableBitmap displayedBitmap = new RotatableBitmap(null);
    protected int lastXTouchPos;
    protected int lastYTouchPos;
    /**
     * Both stay -1 until the first onLayout; maxZoom divides by them.
     */
    int thisWidth = -1;
    int thisHeight = -1;
    protected Handler handler = new Handler();
    /**
     * Holds at most one deferred bitmap set, and a later deferred call replaces an earlier one.
     */
    private Runnable onLayoutRunnable = null;

    public ImageViewTouchBase(Context context) {
        super(context);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void getProperBaseMatrix(RotatableBitmap bitmap, Matrix matrix) {
        getProperBaseMatrix(bitmap, matrix, padding);
    }

    private void init() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * The previous bitmap is recycled only when a recycler is set and the bitmap actually changes,
     * so setting the same bitmap again keeps it alive. The new bitmap is installed before the old
     * one is recycled.
     */
    private void setImageBitmap(Bitmap bitmap, int orientation) {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }
        Bitmap old = this.displayedBitmap.getBitmap();
        this.displayedBitmap.setBitmap(bitmap);
        this.displayedBitmap.setRotation(orientation);
        if (old != null && old != bitmap && recycler != null) {
            recycler.recycle(old);
        }
    }

    /**
     * Base is applied first and supplementary second, so zoom and pan act in view coordinates
     * after the fit. The same Matrix instance is returned and overwritten on every call.
     */
    protected Matrix getImageViewMatrix() {
        this.displayMatrix.set(baseMatrix);
        this.displayMatrix.postConcat(suppMatrix);
        return this.displayMatrix;
    }

    /**
     * scale = min(viewW/w, viewH/h, 1), then the image is centred. Example: a 1000x800 view with
     * padding 0 and a 2000x1000 bitmap gives scale min(0.5, 0.8) = 0.5, an image of 1000x500 and a
     * translation of (0, 150). Rotation is applied before scaling.
     */
    protected void getProperBaseMatrix(RotatableBitmap bitmap, Matrix matrix, int padding) {
        float viewWidth = getWidth() - padding;
        float viewHeight = getHeight() - padding;
        float w = bitmap.getScaledWidth();
        float h = bitmap.getScaledHeight();
        matrix.reset();
        float widthScale = Math.min(viewWidth / w, MIN_SCALE);
        float heightScale = Math.min(viewHeight / h, MIN_SCALE);
        float scale = Math.min(widthScale, heightScale);
        matrix.postConcat(bitmap.getRotateMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((padding + viewWidth - w * scale) / 2F, (padding + viewHeight - h * scale) / 2F);
    }

    /**
     * Reports only the user zoom held in the supplementary matrix, not the base fit.
     */
    protected float getScale() {
        return getScale(suppMatrix);
    }

    protected float getScale(Matrix matrix) {
        return getValue(matrix, Matrix.MSCALE_X);
    }

    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /**
     * Example: a 2000x1600 scaled bitmap in a 1000x800 view gives ratios 2 and 2, so maxZoom is 4
     * * 2 = 8.
     */
    protected float maxZoom() {
        if (displayedBitmap.getBitmap() == null) {
            return MIN_SCALE;
        }
        return MAX_SCALE * Math.max(displayedBitmap.getScaledWidth() / thisWidth,
                displayedBitmap.getScaledHeight() / thisHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Sizes are recorded before the deferred runnable runs, so maxZoom inside it sees the new
        // size.
        thisWidth = right - left;
        thisHeight = bottom - top;
        Runnable r = onLayoutRunnable;
        if (r != null) {
            // The field is cleared before running, so a runnable that defers again because the
            // width is still zero can store its replacement without it being wiped.
            onLayoutRunnable = null;
            r.run();
        }
        // Refits after every layout while keeping the supplementary matrix, so user zoom survives
        // size changes.
        if (this.displayedBitmap.getBitmap() != null) {
            getProperBaseMatrix(displayedBitmap, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    public void setBaseImagePadding(int pixel) {
        this.padding = pixel;
        if (this.displayedBitmap.getBitmap() != null) {
            getProperBaseMatrix(displayedBitmap, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, 0);
    }

    /**
     * Original dimensions are recorded for any non-null bitmap, even when the actual set is
     * deferred until layout.
     */
    public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
        setImageRotateBitmapResetBase(new RotatableBitmap(bitmap), resetSupp);
        if (bitmap != null) {
            originalBitmapWidth = bitmap.getWidth();
            originalBitmapHeight = bitmap.getHeight();
        }
    }

    public void setImageRotateBitmapResetBase(final RotatableBitmap bitmap, final boolean resetSupp) {
        final int viewWidth = getWidth();

        // Before the first layout getWidth is 0, so fitting is postponed until onLayout runs the
        // stored runnable.
        if (viewWidth <= 0) {
            onLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    setImageRotateBitmapResetBase(bitmap, resetSupp);
                }
            };
            return;
        }
        if (bitmap.getBitmap() != null) {
            getProperBaseMatrix(bitmap, baseMatrix);
            setImageBitmap(bitmap.getBitmap(), bitmap.getRotation());
        } else {
            // A null bitmap resets the base matrix and clears the displayed image; maxZoom then
            // falls back to MIN_SCALE.
            baseMatrix.reset();
            setImageBitmap(null);
        }
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        maxZoom = maxZoom();
    }

    public void setRecycler(Recycler recycler) {
        this.recycler = recycler;
    }

    /**
     * scale is the target absolute zoom, not a delta: with current zoom 2 and target 3, deltaScale
     * is 1.5 about center. The result is then shifted by p2 minus center so the pinch focus
     * follows the finger.
     */
    protected void transform(float scale, Point center, Point p2) {
        if (scale > maxZoom) scale = maxZoom;

        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, center.x, center.y);
        suppMatrix.postTranslate(p2.x - center.x, p2.y - center.y);
        float[] prevVal = new float[9];
        baseMatrix.getValues(prevVal);
        float[] m2 = new float[9];
        suppMatrix.getValues(m2);
        float[] m3 = new float[9];
        prevSuppMatrix.getValues(m3);
        // A positive translation would open a gap at the left or top edge, so it is clamped to 0.
        if (m2[2] > 0) m2[2] = 0;
        if (m2[5] > 0) m2[5] = 0;
        // Zoom below 1 is reset to 1 on both axes while the translation is left as it is.
        if (m2[0] < 1) {
            m2[0] = 1;
            m2[4] = 1;
        }
        // Zoom above 4 restores the previously accepted scale and translation together.
        if (m2[0] > 4) {
            m2[0] = m3[0];
            m2[4] = m3[4];
            m2[2] = m3[2];
            m2[5] = m3[5];
        }
        float width = getWidth();
        float height = getHeight();
        // Lower bound for translation is (1 - scale) * size, so the far edge stays at or beyond
        // the view edge. Example: width 1000, scale 2, x translation -1200 gives maxX = -1000 +
        // 1200 = 200, so the translation becomes -1000.
        float maxY = (1 - m2[4]) * height - m2[5];
        float maxX = (1 - m2[0]) * width - m2[2];
        if (maxY > 0) m2[5] += maxY;
        if (maxX > 0) m2[2] += maxX;
        suppMatrix.setValues(m2);
        // Remembered as the fallback for the next over-zoom.
        prevSuppMatrix.set(suppMatrix);
        setImageMatrix(getImageViewMatrix());
    }
}
