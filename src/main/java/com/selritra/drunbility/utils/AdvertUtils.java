/*
 * Turns arbitrary objects into text and into a Uri, with parse failures giving a null Uri.
 */
package com.selritra.drunbility.utils;

import android.net.Uri;

public class AdvertUtils {
    private static final String TAG = "AdvertUtils";

    /**
     * Uses String.valueOf, so a null argument becomes the text "null" instead of throwing.
     */
    public static String toString(Object object) {
        return String.valueOf(object);
    }

    public static Uri toUri(Object uri) {
        Uri result = null;
        try {
            result = Uri.parse(toString(uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
