package com.selritra.drunbility.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /**
     * Formats a time in milliseconds with a {@link SimpleDateFormat} pattern, e.g.
     * "yyyyMMddHHmmss", in the default time zone.
     */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private DateUtils() {
        throw new AssertionError("no instance!");
    }
}
