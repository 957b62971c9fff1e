/*
 * Native ad record that keeps its sizes as strings, is tagged with a Platform and carries an event
 * listener.
 */
package com.selritra.drunbility.model;

import com.google.gson.annotations.Expose;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.drunbility.advert.LehoNativeAdEventListener;

public class NativeAdvert extends BaseData {

    public String title;
    public String description;
    public String icon_height;
    public String icon_url;
    public String icon_width;
    public String image_url;
    public String image_width;
    public String image_height;
    public String link;
    public String latype;
    public String ration_name;
    public Platform platform;

    /**
     * Expose has an effect only when Gson is built with excludeFieldsWithoutExposeAnnotation.
     */
    @Expose
    public LehoNativeAdEventListener listener;

}
