/*
 * Describes one input field: its type (image or text), allowed choices, width and height, length
 * limits, a hint, a name and a shape value.
 */
package com.selritra.drunbility.model;

public class ComponentData extends BaseData {
    /**
     * Values expected in the type field.
     */
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_TEXT = "str";

    public static final String TYPE_IMGAE_FACE = "face";
    public static final String TYPE_IMGAE_ROUND = "round";
    public static final String TYPE_IMGAE_RECT = "rect";

    private static final long serialVersionUID = -1365873106615373872L;


    public String[] choice;
    public int height;
    public String hint;
    public int maxLen;
    public int minLen;
    public String name;
    public String shape;
    public String type;
    public int width;
}
