/*
 * Serializable splash content: image, target url, title and a display duration.
 */
package com.tellario.zhuangbi.model;

import java.io.Serializable;

public class Splash implements Serializable {

    public String image;
    public String url;
    public String title;
    public long duration;
}
