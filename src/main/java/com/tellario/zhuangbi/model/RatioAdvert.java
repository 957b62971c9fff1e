/*
 * One integer per ad placement: splash, banner, dialog, home and list native.
 */
package com.tellario.zhuangbi.model;

public class RatioAdvert {
    public int splash;
    public int banner;
    public int dialog;
    public int nativeHome;
    public int nativeList;
}
