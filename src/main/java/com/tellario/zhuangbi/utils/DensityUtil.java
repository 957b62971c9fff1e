package com.tellario.zhuangbi.utils;

import android.content.Context;

/**
 * Unit conversions beside the library's DensityUtils (dp2px, sp2px).
 */
public class DensityUtil {

    /**
     * Pixels to sp at the screen's font scale, rounded, e.g. 45 px at scaled density 3.0 gives 15.
     */
    public static int px2sp(Context context, int px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return Math.round(px / scaledDensity);
    }
}
