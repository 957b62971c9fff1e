/*
 * Static logging wrappers that tag each message with the calling class, method and source line.
 * Each call writes a warn-level separator under tagPrefix and then the joined message. d, i and v
 * are silenced when mDebug is false, while e, w and wtf always log.
 */
package com.tellario.zhuangbi.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    /**
     * Prepended to every generated tag, and used alone as the separator's tag.
     */
    public static String tagPrefix = "drunbility";
    private static boolean mDebug = true;

    public static void setDebug(boolean debug) {
        mDebug = debug;
    }

    private static void line() {
        Log.w(tagPrefix, "----------------------------------");
    }

    /**
     * Elements are concatenated with no separator; e.g. ("a", 1, null) gives "a1null".
     */
    private static String join(Object[] arr) {
        if (arr == null || arr.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Object o : arr) {
            sb.append(String.valueOf(o));
        }

        return sb.toString();
    }

    private static String generateTag(StackTraceElement caller) {
        String tag = "%s.%s(Line:%d)"; // 占位符
        String callerClazzName = caller.getClassName(); // 获取到调用的类名
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        tag = String.format(tag, callerClazzName, caller.getMethodName(), caller.getLineNumber()); // 替换

        if (!TextUtils.isEmpty(tagPrefix)) {
            tag = tagPrefix + ":" + tag;
        }
        return tag;
    }

    private static StackTraceElement getCallerStackTraceElement() {
        // Index 4 skips the getStackTrace frames, this method and the public logging method. It
        // assumes a public method calls this directly, so any extra helper frame would tag the
        // wrong caller.
        return Thread.currentThread().getStackTrace()[4];
    }

    public static void d(Object... m) {
        if (mDebug) {
            StackTraceElement caller = getCallerStackTraceElement();
            String tag = generateTag(caller);
            line();
            Log.d(tag, join(m));
        }
    }

    public static void e(Object... m) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        line();
        Log.e(tag, join(m));
        // Exception arguments also have their stack traces printed.
        for (Object o : m) {
            if (o instanceof Exception) {
                ((Exception) o).printStackTrace();
            }
        }
    }

    public static void i(Object... m) {
        if (mDebug) {
            StackTraceElement caller = getCallerStackTraceElement();
            String tag = generateTag(caller);
            line();
            Log.i(tag, join(m));
        }
    }

    public static void v(Object... m) {
        if (mDebug) {
            StackTraceElement caller = getCallerStackTraceElement();
            String tag = generateTag(caller);
            line();
            Log.v(tag, join(m));
        }
    }

    public static void w(Object... m) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        line();
        Log.w(tag, join(m));
    }

    public static void wtf(Object... m) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        line();
        Log.wtf(tag, join(m));
    }

}
