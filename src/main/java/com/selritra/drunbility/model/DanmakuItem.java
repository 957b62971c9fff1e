/*
 * Type, compared ignoring case, marks the item as image or slogan; any other type is neither.
 */
package com.selritra.drunbility.model;

public class DanmakuItem extends BaseData {

    public String data;
    public String type;

    public boolean isImage() {
        return "image".equalsIgnoreCase(type);
    }

    public boolean isText() {
        return "slogan".equalsIgnoreCase(type);
    }
}
