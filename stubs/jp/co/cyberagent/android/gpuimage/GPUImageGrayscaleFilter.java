// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter (GPUImage 1.x): the same
// luminance weights as the library's shader, as a ColorMatrix.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageGrayscaleFilter extends GPUImageFilter {

    private static final float R = 0.2125f;
    private static final float G = 0.7154f;
    private static final float B = 0.0721f;

    public GPUImageGrayscaleFilter() {
    }

    @Override
    ColorMatrix getColorMatrix() {
        return new ColorMatrix(new float[]{
                R, G, B, 0, 0,
                R, G, B, 0, 0,
                R, G, B, 0, 0,
                0, 0, 0, 1, 0
        });
    }
}
