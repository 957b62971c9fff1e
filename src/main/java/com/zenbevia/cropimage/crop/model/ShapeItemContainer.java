package com.zenbevia.cropimage.crop.model;

import java.util.List;

/**
 * The whole shape list of R.raw.c_shapes, as Gson reads it.
 */
public class ShapeItemContainer {

    public List<ShapeItem> shapeList;
}
