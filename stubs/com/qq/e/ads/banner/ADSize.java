package com.qq.e.ads.banner;

/**
 * Stand-in for the GDT SDK's banner sizes (com.qq.e.*, not served).
 */
public enum ADSize {
    BANNER
}
