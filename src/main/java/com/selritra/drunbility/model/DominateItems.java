/*
 * Static helpers for item type strings: checkType accepts any non-empty value with the prefix tag,
 * while isText and isImage need an exact match that ignores case.
 */
package com.selritra.drunbility.model;

import android.text.TextUtils;

public final class DominateItems {

    public static final String TYPE_TAG_TEXT  = "tag_text";
    public static final String TYPE_TAG_IMAGE = "tag_image";

    public static boolean checkType(String type) {
        // The prefix test is case-sensitive, so TAG_TEXT fails here even though isText accepts it.
        return !TextUtils.isEmpty(type) && type.startsWith("tag");
    }

    public static boolean isText(String type) {
        return TYPE_TAG_TEXT.equalsIgnoreCase(type);
    }

    public static boolean isImage(String type) {
        return TYPE_TAG_IMAGE.equalsIgnoreCase(type);
    }
}
