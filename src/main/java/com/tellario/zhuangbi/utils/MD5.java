package com.tellario.zhuangbi.utils;

import com.selritra.drunbility.utils.StringUtils;

/**
 * MD5 digests of the app's signatures, passwords and cache keys.
 */
public class MD5 {

    /**
     * The 32-character lower-case hex MD5 of the UTF-8 bytes (the library's StringUtils.md5).
     */
    public static String md5Hex(String s) {
        return StringUtils.md5(s);
    }
}
