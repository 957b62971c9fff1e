package com.selritra.drunbility.utils;

import android.support.annotation.StringRes;

import com.selritra.drunbility.app.DrunbilityApp;

/**
 * Resources read through the library's application context, so they follow the application's
 * configuration, not an activity's.
 */
public final class ResourceUtils {

    /**
     * The string of resId, formatted with formatArgs when there are any.
     */
    public static String getString(@StringRes int resId, Object... formatArgs) {
        return DrunbilityApp.getApp().getContext().getString(resId, formatArgs);
    }

    private ResourceUtils() {
        throw new AssertionError("no instance!");
    }
}
