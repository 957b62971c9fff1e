/*
 * Banner record with a type, title, URL, image sign and an embedded CategoryItem.
 */
package com.selritra.drunbility.model;

public class HomeBanner extends BaseData {

    public String type;
    public CategoryItem data;
    public String title;
    public String url;
    public String imageSign;

}
