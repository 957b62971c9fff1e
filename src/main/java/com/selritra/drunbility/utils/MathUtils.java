/*
 * Small numeric helpers: rounding a float to a set number of decimals, and hit-testing a point
 * against a rectangle widened by a margin.
 */
package com.selritra.drunbility.utils;

import android.graphics.Rect;

import java.math.BigDecimal;

public class MathUtils {
    /**
     * Rounds half to even, so scaleFloat(1.25f, 1) gives 1.2. NaN or infinite input makes
     * BigDecimal throw, and the value comes back unchanged.
     */
    public static float scaleFloat(float value, int decimalLength) {
        try {
            return BigDecimal.valueOf(value).setScale(decimalLength, BigDecimal.ROUND_HALF_EVEN).floatValue();
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Empty or inverted rects never match. The rect grows by dimLength on every side, left and top
     * inclusive, right and bottom exclusive, so rect (0,0,10,10) with dimLength 2 accepts x from
     * -2 to 11.
     */
    public static boolean containsPoints(Rect rect, int x, int y, int dimLength) {
        return null != rect
                && rect.left < rect.right
                && rect.top < rect.bottom
                && x >= rect.left - dimLength
                && x < rect.right + dimLength
                && y >= rect.top - dimLength
                && y < rect.bottom + dimLength;
    }

}
