/*
 * Identifies an ad platform by the class name of its implementation, with two predefined
 * constants.
 */
package com.selritra.adpolymeric.configs;

import android.text.TextUtils;

import com.selritra.adpolymeric.utils.Preconditions;

/**
 * 广告方
 */

public final class Platform {

    public static final Platform GDT = new Platform("com.selritra.adpolymeric.platform.gdt.GDTPlatform");
    public static final Platform BAIDU = new Platform("com.selritra.adpolymeric.platform.baidu.BDPlatform");

    public String className;

    public Platform(String className) {
        Preconditions.checkArgument(!TextUtils.isEmpty(className));
        this.className = className;
    }

    public String className() {
        return className;
    }

    /**
     * Hash and equality depend only on className, so a new Platform with the same class name as
     * GDT finds GDT's entry in a HashMap.
     */
    @Override
    public int hashCode() {
        return className().hashCode();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, and the class is final, so no subclass can exist.
        if (o == null || getClass() != o.getClass()) return false;

        Platform platform = (Platform) o;

        return className.equals(platform.className);
    }
}
