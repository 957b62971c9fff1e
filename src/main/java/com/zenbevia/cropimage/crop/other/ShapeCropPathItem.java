/*
 * Holds a crop outline Path together with its width and height, copying the path on construction
 * and reporting whether it is usable for cropping.
 */
package com.zenbevia.cropimage.crop.other;

import android.graphics.Path;

public class ShapeCropPathItem {

    public int height = 0;
    public Path path;
    public int width = 0;

    public ShapeCropPathItem() {
    }

    public ShapeCropPathItem(Path path, int width, int height) {
        this.path = new Path(path);
        this.width = width;
        this.height = height;
    }

    public boolean isValidItem() {
        if (this.path == null || this.path.isEmpty() || this.width <= 0 || this.height <= 0) {
            return false;
        }
        return true;
    }
}
