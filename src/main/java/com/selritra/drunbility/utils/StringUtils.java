package com.selritra.drunbility.utils;

import com.selritra.common.network.utils.Keys;

public final class StringUtils {

    /**
     * True for null or a zero-length sequence.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Strips every trailing character that appears in chars, e.g. rstrip("http://a.b//", "/")
     * gives "http://a.b". A null string gives null; empty chars leave it unchanged.
     */
    public static String rstrip(String str, String chars) {
        if (isEmpty(str) || isEmpty(chars)) {
            return str;
        }
        int end = str.length();
        while (end > 0 && chars.indexOf(str.charAt(end - 1)) >= 0) {
            end--;
        }
        return str.substring(0, end);
    }

    /**
     * The 32-character lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String md5(String str) {
        return Keys.md5(str);
    }

    private StringUtils() {
        throw new AssertionError("no instance!");
    }
}
