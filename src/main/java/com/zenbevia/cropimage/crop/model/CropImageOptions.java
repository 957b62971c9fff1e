package com.zenbevia.cropimage.crop.model;

import java.io.Serializable;

/**
 * The frame a caller asks for: the output width x height and the shape to crop to. It travels as
 * the "crop_type" extra, so it is Serializable.
 */
public class CropImageOptions implements Serializable {

    private static final long serialVersionUID = 1L;

    public int width;
    public int height;
    /**
     * 1 face, 2 rect (and any other value), 3 round.
     */
    public int cropType;

    /**
     * Both sides must be positive: CropActivity reduces width:height by their greatest common
     * divisor, which divides by the smaller side.
     */
    public boolean valid() {
        return width > 0 && height > 0;
    }
}
