/*
 * A logging helper for the video package: it formats messages with String.format and writes them
 * under a single tag, but only while the mutable DEBUG switch is true.
 */
package com.selritra.drunbility.ui.widget.video;

import android.util.Log;

final class FLog {

    public static final String TAG = "VideoPlayer";

    /**
     * This field is not final, so logging can be turned off at runtime, and formatting is then
     * skipped because the check comes before String.format.
     */
    public static  boolean DEBUG = true;

    private FLog() {
        throw new AssertionError("no instance!");
    }

    public static void i(String msg, Object... args) {
        if (DEBUG) Log.i(TAG, String.format(msg, args));
    }

    public static void d(String msg, Object... args) {
        if (DEBUG) Log.d(TAG, String.format(msg, args));
    }

    public static void e(String msg, Object... args) {
        if (DEBUG) Log.e(TAG, String.format(msg, args));
    }

    /**
     * Chosen over the varargs form when exactly one Throwable follows the message, so the message
     * is logged unformatted together with the stack trace.
     */
    public static void e(String msg, Throwable e) {
        if (DEBUG) Log.e(TAG, msg, e);
    }
}
