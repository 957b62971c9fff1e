/*
 * Logging helper under a fixed tag. The public static debug flag gates every call, and while it is
 * false the format string is never expanded or logged.
 */
package com.zenbevia.gdtadvert.utils;

import android.util.Log;

public class AdvertLog {

    private static final String TAG = "Lehoadvert";
    public static boolean debug = false;

    public static void i(String format, Object... args) {
        if (debug)
            Log.i(TAG, String.format(format, args));
    }


    public static void d(String format, Object... args) {
        if (debug)
            Log.d(TAG, String.format(format, args));
    }

    public static void e(String format, Object... args) {
        if (debug)
            Log.e(TAG, String.format(format, args));
    }
}
