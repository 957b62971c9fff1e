package com.selritra.drunbility.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtils {
    private DensityUtils() {
        throw new AssertionError("no instance!");
    }

    /**
     * change dp to px
     *
     * @param resources resources
     * @param dpValue dp value
     */
    public static int dp2px(Resources resources, float dpValue) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.getDisplayMetrics()));
    }

    /**
     * change sp to px
     *
     * @param resources 资源管理
     * @param spValue sp值
     */
    public static int sp2px(Resources resources, float spValue) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, resources.getDisplayMetrics()));
    }
}
