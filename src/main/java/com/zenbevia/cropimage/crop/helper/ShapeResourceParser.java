package com.zenbevia.cropimage.crop.helper;

import com.zenbevia.cropimage.crop.model.ShapeItem;
import com.zenbevia.cropimage.crop.model.ShapeItemContainer;

/**
 * Reads the shape list when run, then answers shapes by name.
 */
public interface ShapeResourceParser extends Runnable {

    @Override
    void run();

    /**
     * null when no shape has that name, or before run.
     */
    ShapeItem getShapeItemByName(String shapeName);

    ShapeItemContainer getShapeItemContainer();
}
