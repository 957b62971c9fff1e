package com.zenbevia.cropimage.crop.helper;

import android.graphics.Bitmap;
import android.graphics.Path;

/**
 * The canvas a BorderPopulator draws its mask and border layers on.
 */
public interface BitmapPopulatable {

    /**
     * A new empty bitmap of the layer size.
     */
    Bitmap getNewBitmap();

    /**
     * Moves a shape path, already fitted to the source bitmap, to its place in the layer.
     */
    void translatePath(Path path);
}
