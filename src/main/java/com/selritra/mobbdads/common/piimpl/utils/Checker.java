/*
 * Checks that a string is exactly 32 characters made only of ASCII letters and digits.
 */
package com.selritra.mobbdads.common.piimpl.utils;

import android.text.TextUtils;

public class Checker {

    private Checker() {
        throw new AssertionError("no instance!");
    }

    static final String STRING_KEY_PATTERN = "[a-zA-Z0-9]{32}";

    /**
     * Null or empty input returns false before matching. matches() must cover the whole string, so
     * 31 or 33 characters fail.
     */
    public static boolean checkMD5(String target) {
        if(!TextUtils.isEmpty(target) && target.matches(STRING_KEY_PATTERN)
                ) {
            return true;// md5 check success
        }
        return false;
    }

}
