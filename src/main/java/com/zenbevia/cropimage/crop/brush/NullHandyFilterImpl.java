/*
 * A filter that does nothing: every method returns null, which setPattern treats as no adjustment.
 * The shared INSTANCE can be passed wherever a HandyFilter is required.
 */
package com.zenbevia.cropimage.crop.brush;

import android.graphics.Bitmap;

public class NullHandyFilterImpl implements HandyFilter {
	public static NullHandyFilterImpl INSTANCE = new NullHandyFilterImpl();
	
	@Override
	public Bitmap doHorizontalFlip(Bitmap src) {
		return null;
	}

	@Override
	public Bitmap adjustBHST(Bitmap image, int brightness, int hue, int saturation, int transparency) {
		return null;
	}

	@Override
	public Bitmap adjustBlurAndBrightness(Bitmap image, int blurIntensity, int brightness) {
		return null;
	}
}
