/*
 * Placed text or image item with position rates, rotation, scale, size and z-order; its kind comes
 * from DominateItems matching type ignoring case.
 */
package com.selritra.drunbility.model;

public class DominateItem extends BaseData{

    public String type;
    public String text;
    public String fontType;
    public String color;
    public String imageUri;

    public boolean isTextItem() {
        return DominateItems.isText(type);
    }


    public boolean isImageItem() {
        return DominateItems.isImage(type);
    }

    public float xRate;
    public float yRate;
    public int rotate;
    public float scale;
    /**
     * Keeps 18 unless a value is assigned.
     */
    public float fontSize = 18;
    public float width;
    public float height;
    public int zIndex;

}
