/*
 * Static helpers that build the crop frame rectangle around a focus point. getRect centres a
 * rectangle of the given size on the point, using the sign vector to set which way each axis runs,
 * and the Scaled variants map that rectangle through an optional matrix. getLimitedRect instead
 * sizes the rectangle from getScaleDownLimitSize: 100 units on the short side plus the long side's
 * excess, converted back through the matrix's X scale. getBiggerRect picks between two candidate
 * rectangles.
 */
package com.zenbevia.cropimage.crop.model;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * 封装了的一些描述裁剪框位置的方法。
 */
public class FocusRectCalculator {

    /**
     * Set lazily to 100 on first use and not changed anywhere else here, so it acts as a shared
     * constant.
     */
    private static float scaleDownLimitSize;

    public static RectF getRect(android.graphics.PointF start, Size size, android.graphics.PointF sign) {
        // A negative sign component swaps that axis's edges: start (100,100), size 40x20 and sign
        // (-1,1) give left 120, top 90, right 80, bottom 110.
        return new RectF(start.x - sign.x * size.width / 2, start.y - sign.y
                * size.height / 2, start.x + sign.x * size.width / 2, start.y
                + sign.y * size.height / 2);
    }

    public static RectF getScaledRect(android.graphics.PointF start, Size size, android.graphics.PointF sign,
                                      Matrix matrix) {
        RectF rect = getRect(start, size, sign);
        if (matrix != null) {
            // Copies the caller's matrix into a fresh one before mapping, so the argument itself
            // is never modified.
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postConcat(matrix);
            scaleMatrix.mapRect(rect);
        }
        return rect;
    }

    public static RectF getLimitedRect(Context context, android.graphics.PointF startFromViewCenter,
                                       Size expectedSize, android.graphics.PointF sign, Matrix matrix) {
        float[] halfSize = getScaleDownLimitSize(context, startFromViewCenter, expectedSize, sign, matrix);

        float left = startFromViewCenter.x - halfSize[0] / 2f;
        float top = startFromViewCenter.y - halfSize[1] / 2f;
        float right = startFromViewCenter.x + halfSize[0] / 2f;
        float bottom = startFromViewCenter.y + halfSize[1] / 2f;

        // Swapping the edges for negative signs gives the same orientation that getRect produces.
        if (sign.x < 0) {
            float tmp = left;
            left = right;
            right = tmp;
        }
        if (sign.y < 0) {
            float tmp = top;
            top = bottom;
            bottom = tmp;
        }

        return new RectF(left, top, right, bottom);
    }

    public static RectF getScaledLimitedRect(Context context, android.graphics.PointF startFromViewCenter,
                                             Size expectedSize, android.graphics.PointF sign, Matrix matrix) {
        RectF rect = getLimitedRect(context, startFromViewCenter, expectedSize, sign, matrix);
        if (matrix != null) {
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postConcat(matrix);
            scaleMatrix.mapRect(rect);
        }
        return rect;
    }

    public static RectF getBiggerRect(RectF rect1, RectF rect2) {
        // rect1 wins only when it is at least as large on both axes, ties included; otherwise
        // rect2 is returned, even if it is smaller on one axis.
        if (rect1.width() >= rect2.width() && rect1.height() >= rect2.height()) {
            return rect1;
        } else {
            return rect2;
        }
    }

    private static float[] getScaleDownLimitSize(Context context, android.graphics.PointF focusCenter,
                                                 final Size actualSize, android.graphics.PointF sign,
                                                 Matrix matrix) {
        if (scaleDownLimitSize == 0.0f) {
            scaleDownLimitSize = 100.0f;
        }
        float[] size = new float[2];
        size[0] = scaleDownLimitSize;
        size[1] = scaleDownLimitSize;

        RectF bucketRect = getScaledRect(focusCenter, actualSize, sign, matrix);
        float width = bucketRect.width();
        float height = bucketRect.height();
        // Sides within 10 units of each other count as square and keep the 100 by 100 base.
        boolean isShortBucket = Math.abs(width - height) > 10;
        if (width > height && isShortBucket) {
            // The long axis grows by the difference between the sides, so a 300x200 bucket gives
            // 200 by 100.
            size[0] = scaleDownLimitSize - height + width;
        } else if (width < height && isShortBucket) {
            size[1] = scaleDownLimitSize - width + height;
        }
        if (matrix != null) {
            float scale = getScreenScale(matrix);
            // Dividing by the X scale moves the size into pre-matrix units: with scale 2, 200 by
            // 100 becomes 100 by 50, which the scaled variant maps back to 200 by 100.
            size[0] = size[0] / scale;
            size[1] = size[1] / scale;
        }
        return size;
    }

    private static float getScreenScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Returns only the MSCALE_X entry; if the matrix rotates or skews, this entry is not a
        // pure scale factor.
        return values[0];
    }
}
