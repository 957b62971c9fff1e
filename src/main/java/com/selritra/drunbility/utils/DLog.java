package com.selritra.drunbility.utils;

import android.util.Log;

/**
 * The library's log.
 * <p>
 * {@link #e} and {@link #d} take a message in {@link String#format} form; a Throwable given as the
 * last argument is not formatted but logged with its stack trace. {@link #i} joins its pieces
 * with no separator.
 */
public final class DLog {

    public static void e(String tag, String msg, Object... args) {
        Throwable tr = lastThrowable(args);
        Log.e(tag, format(msg, args, tr), tr);
    }

    public static void d(String tag, String msg, Object... args) {
        Throwable tr = lastThrowable(args);
        Log.d(tag, format(msg, args, tr), tr);
    }

    public static void i(String tag, Object... pieces) {
        StringBuilder sb = new StringBuilder();
        if (pieces != null) {
            for (Object piece : pieces) {
                sb.append(piece);
            }
        }
        Log.i(tag, sb.toString());
    }

    private static Throwable lastThrowable(Object[] args) {
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }

    /**
     * The trailing Throwable, when there is one, is left out of the format arguments. A message
     * that does not match its arguments is logged as it is.
     */
    private static String format(String msg, Object[] args, Throwable tr) {
        if (msg == null) {
            return "null";
        }
        int count = args == null ? 0 : (tr == null ? args.length : args.length - 1);
        if (count == 0) {
            return msg;
        }
        Object[] formatArgs = new Object[count];
        System.arraycopy(args, 0, formatArgs, 0, count);
        try {
            return String.format(msg, formatArgs);
        } catch (Exception e) {
            return msg;
        }
    }

    private DLog() {
        throw new AssertionError("no instance!");
    }
}
