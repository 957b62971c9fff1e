// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageFilter (GPUImage 1.x), whose shaders need
// OpenGL, which cannot run here. A filter is a ColorMatrix that GPUImage applies on a Canvas; this
// base filter leaves the image as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageFilter {

    /**
     * The colour transform of this filter, on 0..255 channel values.
     */
    ColorMatrix getColorMatrix() {
        return new ColorMatrix();
    }
}
