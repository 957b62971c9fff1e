/*
 * A serializable shape: a name, a width and height, a flip flag and the ordered list of path
 * commands that draw it.
 */
package com.zenbevia.cropimage.crop.model;

import java.io.Serializable;
import java.util.List;

public class ShapeItem implements Serializable {

    private static final long serialVersionUID = 5189334304324451261L;

    public String name;

    public int width;
    public int height;

    public boolean flipFlag;

    public List<PathItem> pathList;

    public ShapeItem() {
    }

    public ShapeItem(String name, final int width, final int height, final List<PathItem> pathList, final boolean flipFlag) {
        this.name = name;

        this.width = width;
        this.height = height;

        // The list is stored as given, not copied, unlike the point list in PathItem.
        this.pathList = pathList;

        this.flipFlag = flipFlag;
    }
}
