package com.selritra.mobbdads.common.utils;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Log of the ad client, under one tag. The message is formatted only when arguments come with it,
 * so a message that carries a stray '%' (an exception text, a URL) is written as it is.
 */
public class BDLog {

    private static final String TAG = "BDAds";

    private BDLog() {
        throw new AssertionError("no instance!");
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            // A bad pattern still shows the message and what came with it.
            StringBuilder builder = new StringBuilder(format);
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
            return builder.toString();
        }
    }
}
