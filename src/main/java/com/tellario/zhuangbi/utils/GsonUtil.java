package com.tellario.zhuangbi.utils;

import com.selritra.drunbility.utils.GsonUtils;

import java.lang.reflect.Type;

/**
 * JSON of the shell's API replies, parsed by the library's GsonUtils.
 */
public class GsonUtil {

    /**
     * Null when the text does not parse as the type.
     */
    public static <T> T fromJson(String json, Type type) {
        return GsonUtils.fromJson(json, type);
    }
}
