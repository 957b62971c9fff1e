package com.selritra.adpolymeric.utils;

import android.util.Log;

/**
 * Log of the ad layer, under one tag.
 */
public class LPLog {

    private static final String TAG = "Lehoadvert";

    private LPLog() {
        throw new AssertionError("no instance!");
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
