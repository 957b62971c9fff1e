/*
 * Derives a media kind code from the ending of a URL.
 */
package com.selritra.drunbility.model;

public final class DrunbilityType {

    public static final int VIDEO = 0x00000010;
    public static final int GIF = 0x00000020;
    public static final int IMAGE = 0x00000030;

    public static int parseType(String url){
        // Tests mp4 first, then gif, both case-sensitive; null or any other ending, such as .GIF,
        // gives IMAGE.
        return url != null && url.endsWith("mp4") ? VIDEO: url != null && url.endsWith("gif") ? GIF:IMAGE;
    }
}
