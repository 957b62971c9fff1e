package com.zenbevia.cropimage.crop.view;

import com.zenbevia.cropimage.crop.model.ShapeCropThumbItem;

/**
 * The crop shapes in list order; each name is a shape in R.raw.c_shapes. Index 0 is the plain
 * frame with no shape outline. CropActivity picks by crop type: rect 0, face 2, round 3. The
 * thumbnail list stays hidden, so the items carry no art.
 */
public class ShapeCropThumbProperties {

    public static final ShapeCropThumbItem[] THUMB_ITEMS = new ShapeCropThumbItem[]{
            new ShapeCropThumbItem("rect", 0),
            new ShapeCropThumbItem("square", 0),
            new ShapeCropThumbItem("face", 0),
            new ShapeCropThumbItem("round", 0)
    };
}
