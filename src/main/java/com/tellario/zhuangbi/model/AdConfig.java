/*
 * Ad settings for two sources; check() is true only when both are present.
 */
package com.tellario.zhuangbi.model;

public class AdConfig {

    public RatioAdvert diankai;
    public RatioAdvert gdt;

    public boolean check() {
        return gdt != null && diankai != null;
    }
}
