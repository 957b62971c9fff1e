/*
 * Maps an ad platform constant to the short label sent with statistics events. Any other value,
 * including null, gives an empty string.
 */
package com.selritra.drunbility.advert;

import com.selritra.adpolymeric.configs.Platform;

public final class AdvertUtils {
    private AdvertUtils() {
        throw new AssertionError("no instance!");
    }

    public static String getPlatform(Platform platform) {
        String platformStr;
        if (platform == Platform.BAIDU) {
            platformStr = "diankai";
        } else if (platform == Platform.GDT) {
            platformStr = "gdt";
        } else {
            platformStr = "";
        }
        return platformStr;
    }
}
