package com.zenbevia.cropimage.crop.brush;

import android.graphics.Bitmap;

/**
 * Image adjustments a brush pattern may ask for. A null result means "keep the unadjusted bitmap".
 */
public interface HandyFilter {

	Bitmap doHorizontalFlip(Bitmap src);

	Bitmap adjustBHST(Bitmap image, int brightness, int hue, int saturation, int transparency);

	Bitmap adjustBlurAndBrightness(Bitmap image, int blurIntensity, int brightness);
}
