package com.zenbevia.cropimage.crop.model;

import java.io.Serializable;

/**
 * One point of a PathItem, in the coordinates of its shape's width x height box.
 */
public class PointItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public float xPos;
    public float yPos;

    public PointItem() {
    }

    public PointItem(float x, float y) {
        this.xPos = x;
        this.yPos = y;
    }
}
