/*
 * Font record whose identity is its name, ignoring case. equals and hashCode both fold case, so
 * fonts that are equal get the same hash in sets and maps.
 */
package com.selritra.drunbility.model;

import android.text.TextUtils;

public class Font extends BaseData {


    @Override
    public boolean equals(Object obj) {

        if (obj instanceof Font) {
            Font font = (Font) obj;
            // A font with an empty name equals no other Font, not even itself.
            return !TextUtils.isEmpty(name) && name.equalsIgnoreCase(font.name);
        }

        // For objects that are not Fonts, this falls back to identity comparison.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(name) ? super.hashCode() : caseInsensitiveHash(name);
    }

    private static int caseInsensitiveHash(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            // Each char is upper-cased and then lower-cased, so Ab and aB give the same hash.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    public String sampleImageSign;
    public String name;
    public String textColor;
    public String strokeColor;
    public String url;
}
