/*
 * View helpers that tolerate null; they hold no state.
 */
package com.selritra.mobbdads.common.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtils {

    private ViewUtils() {
        throw new AssertionError("no instance!");
    }

    /**
     * null clears the background.
     */
    public static void setBackground(View view, Drawable drawable) {
        // A null view is ignored; a null drawable clears the background.
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
