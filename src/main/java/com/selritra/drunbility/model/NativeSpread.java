/*
 * Spread record with type, title, URL and image sign strings.
 */
package com.selritra.drunbility.model;

public class NativeSpread extends BaseData {

    public String type;
    public String title;
    public String url;
    public String imageSign;

}
