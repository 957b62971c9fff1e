/*
 * Converts dp sizes to whole pixels for the density of the given resources, and holds no state.
 */
package com.selritra.mobbdads.common.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtils {

    private DensityUtils() {
        throw new AssertionError("no instance!");
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2px(Resources resources, float dpValue) {
        // At density 2.0, 10.3dp becomes 20.6px, which rounds to 21.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.getDisplayMetrics()));
    }
}
