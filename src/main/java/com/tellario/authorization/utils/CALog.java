package com.tellario.authorization.utils;

import android.util.Log;

import com.tellario.authorization.AuthorizeConfig;

/**
 * The library's log. Info and debug lines are written only in debug mode (AuthorizeSDK.setDebugMode),
 * errors always.
 */
public class CALog {

    public static void i(String tag, String format, Object... args) {
        if (AuthorizeConfig.isDebug()) {
            Log.i(tag, format(format, args));
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (AuthorizeConfig.isDebug()) {
            Log.d(tag, format(format, args));
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void e(Class<?> clazz, String message, Throwable throwable) {
        Log.e(clazz.getSimpleName() + ":", message, throwable);
    }

    /**
     * Without arguments the text is written as it is, so a '%' in a plain message does no harm.
     */
    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (Exception e) {
            return format;
        }
    }
}
