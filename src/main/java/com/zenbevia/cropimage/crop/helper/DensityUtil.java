package com.zenbevia.cropimage.crop.helper;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to whole pixels, rounded: 20dp at density 1.5 gives 30.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
