// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter (GPUImage 1.x): the
// library's (c - 0.5) * contrast + 0.5 per channel, as a ColorMatrix on 0..255 values.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageContrastFilter extends GPUImageFilter {

    private float mContrast;

    public GPUImageContrastFilter() {
        this(1.2f);
    }

    /**
     * @param contrast 0.0 to 4.0; 1.0 leaves the image as it is
     */
    public GPUImageContrastFilter(float contrast) {
        mContrast = contrast;
    }

    @Override
    ColorMatrix getColorMatrix() {
        float c = mContrast;
        float offset = 127.5f * (1 - c);
        return new ColorMatrix(new float[]{
                c, 0, 0, 0, offset,
                0, c, 0, 0, offset,
                0, 0, c, 0, offset,
                0, 0, 0, 1, 0
        });
    }
}
