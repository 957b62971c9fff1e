package com.tellario.zhuangbi.utils;

import com.selritra.drunbility.utils.StringUtils;

/**
 * String helpers of the shell; isEmpty and rstrip are the library's StringUtils.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return StringUtils.isEmpty(str);
    }

    /**
     * Null reads as "".
     */
    public static String makeSafe(String str) {
        return str == null ? "" : str;
    }

    /**
     * Case-insensitive, and true when both are null.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String rstrip(String str, String chars) {
        return StringUtils.rstrip(str, chars);
    }
}
