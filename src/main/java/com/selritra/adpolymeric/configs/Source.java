/*
 * Integer codes for ad slot kinds, used as keys for Config extras and RatioConfig entries.
 */
package com.selritra.adpolymeric.configs;

/**
 * 广告类型
 */

public interface Source {
    int DEFAULT_BANNER = 0;
    int DEFAULT_SPLASH = 1;
    int DEFAULT_INTERSTITIAL = 2;
    int NATIVE_LIST = 3;
    int NATIVE_HOME = 4;
    int NATIVE_ICON = 5;
    int NATIVE_FACE = 6;
}
