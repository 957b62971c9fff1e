/*
 * Wraps Bitmap factory methods and ImageUtils operations. Each non-null result gets the density
 * from GraphicUtils.getDefaultDensityDpi(), so bitmaps made here all carry that one density.
 */
package com.zenbevia.cropimage.crop.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapEx {
	public static Bitmap createBitmap(Bitmap source) {
		return wrap(Bitmap.createBitmap(source));
	}

	public static Bitmap createBitmap(int[] colors, int width, int height, Bitmap.Config cfg) {
		return wrap(Bitmap.createBitmap(colors, width, height, cfg));
	}

	public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
		return wrap(Bitmap.createBitmap(width, height, config));
	}

	public static Bitmap createBitmap(int[] colors, int offset, int stride, int width, int height, Bitmap.Config config) {
		return wrap(Bitmap.createBitmap(colors, offset, stride, width, height, config));
	}

	public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
		return wrap(Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter));
	}

	public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height) {
		return wrap(Bitmap.createBitmap(source, x, y, width, height));
	}

	public static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height, Matrix m, boolean filter) {
		return wrap(Bitmap.createBitmap(src, x, y, width, height, m, filter));
	}

	public static String toString(Bitmap bitmap) {
		return ImageUtils.getBitmapToString(bitmap);
	}

	/**
	 * A null result passes through unchanged, so a failed create or scale still returns null.
	 */
	public static Bitmap wrap(Bitmap bitmap) {
		if (bitmap == null) return null;
		bitmap.setDensity(GraphicUtils.getDefaultDensityDpi());
		return bitmap;
	}

	/**
	 * Turns a target pixel size into a rate, measured against the shorter side when
	 * isSmallerThanActual is true and the longer side otherwise. For example, 2000x1000 with
	 * targetSize 500 gives 0.5 or 0.25.
	 */
	public static Bitmap scaleGracefully(Bitmap src, int targetSize, boolean recycle, boolean isSmallerThanActual) {
		float scaleRate = (float) targetSize / (float) ((isSmallerThanActual) ? Math.min(src.getWidth(), src.getHeight()) : Math.max(src.getWidth(), src
				.getHeight()));
		return scaleGracefully(src, scaleRate, recycle);
	}

	/**
	 * Overloads are chosen by argument type: a float argument is a scale rate, while an int in the
	 * three-argument form is a maximum image size. For example, 0.5f halves the bitmap, but 500
	 * goes to ImageUtils as a size.
	 */
	public static Bitmap scaleGracefully(Bitmap src, float scale, boolean recycle) {
		return wrap(ImageUtils.scaleGracefully(src, scale, recycle));
	}

	public static Bitmap scaleGracefully(Bitmap src, int maxImageSize, boolean recycle) {
		return wrap(ImageUtils.scaleGracefully(src, maxImageSize, recycle));
	}

	public static Bitmap scaleGracefully(String imagePath, int maxImageSize) {
		return wrap(ImageUtils.scaleGracefully(imagePath, maxImageSize));
	}

	public static Bitmap scaleGracefully(String imagePath, int maxImageSize, boolean longest) {
		return wrap(ImageUtils.scaleGracefully(imagePath, maxImageSize, longest));
	}

	public static Bitmap rotate(Bitmap bitmap, int degree, boolean recycle) {
		return wrap(ImageUtils.rotate(bitmap, degree, recycle));
	}

	public static SafeBitmap to32bitSafeBitmap(SafeBitmap safeBitmap) {
		return ImageUtils.get32bitSafeBitmap(safeBitmap);
	}

	/**
	 * The two-argument form passes the recycle flag on to ImageUtils.get32bitBitmap.
	 */
	public static Bitmap to32bitBitmap(Bitmap bitmap) {
		return wrap(ImageUtils.get32bitBitmap(bitmap));
	}

	public static Bitmap to32bitBitmap(Bitmap bitmap, boolean recycle) {
		return wrap(ImageUtils.get32bitBitmap(bitmap, recycle));
	}

	public static Bitmap trimBitmap(Bitmap srcBitmap) {
		return wrap(ImageUtils.trimBitmap(srcBitmap));
	}
}
