/*
 * Turns an object's public instance fields into a map of names to strings and builds a readable
 * string from it. toString reuses pubFieldToMap, so both show the same fields.
 */
package com.selritra.lehopay.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ObjectUtils {

    private static final String TAG = "ObjectUtils";

    /**
     * 对象的公有（非静态）字段转为 Map，值为 String.valueOf，null 值不放入
     */
    public static Map<String, String> pubFieldToMap(Object object) {
        // LinkedHashMap keeps the fields in the order getFields returns them.
        Map<String, String> map = new LinkedHashMap<>();
        if (object == null) {
            return map;
        }
        // getFields also covers inherited public fields. Static ones, such as constants, are
        // skipped just below.
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(object);
                if (value != null) {
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException ignored) {
                // 公有字段总可读取
            }
        }
        return map;
    }

    /**
     * 类名加公有字段，如 PayResp{errCode=0, prepayId=wx1}
     */
    public static String toString(Object object) {
        if (object == null) {
            return "null";
        }
        return object.getClass().getSimpleName() + pubFieldToMap(object).toString();
    }

    private ObjectUtils() {
        throw new AssertionError("no instance!");
    }
}
