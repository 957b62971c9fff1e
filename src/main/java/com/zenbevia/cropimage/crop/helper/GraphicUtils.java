package com.zenbevia.cropimage.crop.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

/**
 * Static helpers. setContext must be called first: getDimensionPixelSize needs the context, and
 * dipsToPixels returns 0 without it.
 */
public class GraphicUtils {

    /**
     * Sentinel for "no point", far outside any screen coordinate.
     */
    public static final PointF INVALID_POINT = new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);

    private static int defaultDensityDpi;

    private static Context context;

    /**
     * Per-channel difference below which two colour components count as close.
     */
    private static int MIN_DISTANCE = 10;

    private GraphicUtils() {
        // cannot be instantiated
        throw new AssertionError();
    }

    /**
     * Get the two point's distance.
     */
    public static float getDistance(PointF point1, PointF point2) {
        float xdis = point1.x - point2.x;
        float ydis = point1.y - point2.y;
        return (float) Math.sqrt(xdis * xdis + ydis * ydis);
    }

    public static float getTwoPointDistance(MotionEvent event) {
        // With fewer than two pointers the distance is 0.
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Get the angle of the line relative to the y coordinate axis.
     */
    public static float getAngle(float x1, float y1, float x2, float y2) {
        // atan2 takes the x difference first, so the angle is measured from the y axis, in degrees
        // from -180 to 180. A dx of 1 and dy of 0 gives 90.
        double angle = 180 * Math.atan2(x1 - x2, y1 - y2) / Math.PI;
        return (float) angle;
    }

    public static PointF eventToRawPointF(MotionEvent event) {
        // These are screen coordinates, not view-relative ones.
        return new PointF(event.getRawX(), event.getRawY());
    }

    /**
     * Expand the {@code RectF} outward to whole numbers and provide it as an
     * {@code Rect}. Left and top are clamped to zero.
     *
     * @param rectF
     *            the input rect
     * @return int version of {@code RectF}
     */
    public static Rect ceilRect(RectF rectF) {
        Rect dest = new Rect();
        dest.left = (int) Math.max(0, Math.floor(rectF.left));
        dest.top = (int) Math.max(0, Math.floor(rectF.top));
        dest.right = (int) Math.ceil(rectF.right);
        dest.bottom = (int) Math.ceil(rectF.bottom);
        return dest;
    }

    /**
     * Expand the {@code RectF} outward to whole numbers and provide it as an
     * {@code RectF}. Left and top are clamped to zero.
     *
     * @param rectF
     *            the input rect
     * @return {@code RectF} with whole-number coordinates
     */
    public static RectF ceilRectF(RectF rectF) {
        RectF dest = new RectF();
        dest.left = (float) Math.max(0, Math.floor(rectF.left));
        dest.top = (float) Math.max(0, Math.floor(rectF.top));
        dest.right = (float) Math.ceil(rectF.right);
        dest.bottom = (float) Math.ceil(rectF.bottom);
        return dest;
    }

    /**
     * round the {@code RectF} and provide it as an {@code Rect}. Left and top
     * are clamped to zero.
     *
     * @param rectF
     *            the input rect
     * @return int version of {@code RectF}
     */
    public static Rect roundRect(RectF rectF) {
        Rect dest = new Rect();
        dest.left = Math.max(0, Math.round(rectF.left));
        dest.top = Math.max(0, Math.round(rectF.top));
        dest.right = Math.round(rectF.right);
        dest.bottom = Math.round(rectF.bottom);
        return dest;
    }

    public static RectF rectToRectF(Rect rect) {
        return new RectF(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static int getDimensionPixelSize(int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static void setContext(Context context) {
        GraphicUtils.context = context;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Density is cached from this context only. getDefaultDensityDpi returns 0 until
        // setContext has run.
        defaultDensityDpi = displayMetrics.densityDpi;
    }

    public static int getDefaultDensityDpi() {
        return defaultDensityDpi;
    }

    public static int dipsToPixels(float dips) {
        if (context == null) {
            return 0;
        }
        // Adding 0.5 rounds positive results to nearest. 3 dips at density 1.5 give 5.
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when at least two of red, green and blue differ by less than 10. Alpha is ignored. For
     * example, (100,100,200) and (105,108,0) are similar.
     */
    public static boolean isSimilarColor(int c1, int c2) {
        int diff = 0;
        if (isClose(Color.red(c1), Color.red(c2))) {
            diff++;
        }
        if (isClose(Color.green(c1), Color.green(c2))) {
            diff++;
        }
        if (isClose(Color.blue(c1), Color.blue(c2))) {
            diff++;
        }
        return diff > 1;
    }

    private static boolean isClose(int c1, int c2) {
        return Math.max(c1, c2) - Math.min(c1, c2) < MIN_DISTANCE;
    }

    /**
     * This static method convert dp to pixel
     * @param context
     * @param dp dp
     * @return px
     */
    public static float dpToPx(Context context, float dp) {
        // Unrounded. 10 dp at 480 dpi is 30 px.
        return context.getResources().getDisplayMetrics().densityDpi * dp / 160f;
    }
}
