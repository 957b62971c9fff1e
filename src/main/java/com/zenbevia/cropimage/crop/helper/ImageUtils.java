package com.zenbevia.cropimage.crop.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

/**
 * Static bitmap helpers. Methods that take a recycle flag, or always recycle, invalidate their
 * input, so callers must switch to the returned bitmap.
 */
public class ImageUtils {

	/**
	 * Largest single step of a downscale. Any smaller factor is reached by repeated halving, then
	 * one last pass.
	 */
	static final float SCALE_THRESHOLD = 1 / 2.0f;

	/**
	 * bit 수를 32 bit로 바꾸어 준다.
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap get32bitBitmap(Bitmap bitmap) {
		return get32bitBitmap(bitmap, true);
	}

	/**
	 * Returns the same instance when it is already ARGB_8888. Otherwise it draws the bitmap into a
	 * new ARGB_8888 bitmap of the same size and, if recycle is true, recycles the input.
	 */
	public static Bitmap get32bitBitmap(Bitmap bitmap, boolean recycle) {
		if (!Bitmap.Config.ARGB_8888.equals(bitmap.getConfig())) {
			Bitmap dup = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(dup);
			canvas.drawBitmap(bitmap, 0, 0, null);
			if (recycle)
				bitmap.recycle();
			return dup;
		}
		return bitmap;
	}

	public static SafeBitmap get32bitSafeBitmap(SafeBitmap safeBitmap) {
		if (safeBitmap == null)
			return null;
		Bitmap bitmap = safeBitmap.getBitmap();
		if (bitmap == null)
			return null;
		Bitmap newBitmap = get32bitBitmap(bitmap);
		// A new wrapper is needed only when a conversion happened, because the old bitmap was
		// recycled by the one-argument call.
		if (newBitmap != bitmap) {
			safeBitmap = new SafeBitmap(newBitmap, safeBitmap.uri);
		}
		return safeBitmap;
	}

	public static String getBitmapToString(Bitmap bitmap) {
		if (bitmap == null)
			return "null bitmap";
		else {
			return bitmap.getWidth() + "x" + bitmap.getHeight();
		}
	}

	/**
	 * Scans columns left to right over rows yb..ye inclusive. Returns the first column with any
	 * non-transparent pixel, or xe if there is none. bw is the row stride.
	 */
	static int getXBegin(int[] pixels, int xb, int xe, int yb, int ye, int bw) {
		int x;
		for (x = xb; x < xe; x++) {
			for (int y = yb; y <= ye; y++) {
				int pixel = pixels[y * bw + x];
				if (Color.alpha(pixel) != 0x0) {
					return x;
				}
			}
		}

		return xe;
	}

	/**
	 * Scans columns from xe down to xb+1 over rows yb..ye. Returns xb if none is found.
	 */
	static int getXEnd(int[] pixels, int xb, int xe, int yb, int ye, int bw) {
		int x;
		for (x = xe; x > xb; x--) {
			for (int y = yb; y <= ye; y++) {
				int pixel = pixels[y * bw + x];
				if (Color.alpha(pixel) != 0x0) {
					return x;
				}
			}
		}

		return xb;
	}

	static int getYBegin(int[] pixels, int xb, int xe, int yb, int ye, int bw) {
		int y;
		for (y = yb; y < ye; y++) {
			for (int x = xb; x <= xe; x++) {
				int pixel = pixels[y * bw + x];
				if (Color.alpha(pixel) != 0x0) {
					return y;
				}
			}
		}

		return ye;
	}

	/**
	 * Scans rows from ye down to yb+1 over columns xb..xe. Returns yb if none is found.
	 */
	static int getYEnd(int[] pixels, int xb, int xe, int yb, int ye, int bw) {
		int y;
		for (y = ye; y > yb; y--) {
			for (int x = xb; x <= xe; x++) {
				int pixel = pixels[y * bw + x];
				if (Color.alpha(pixel) != 0x0) {
					return y;
				}
			}
		}
		return yb;
	}

	/**
	 * Bitmap의 가장자리가 투명하면 trim한다.
	 * 
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap trimBitmap(Bitmap bitmap) {
		// These are last indices, not counts, so the bounds are inclusive and need +1 below. An
		// opaque 100-pixel-wide bitmap gives xb=0, xe=99, width 100.
		int imageWidth = bitmap.getWidth() - 1;
		int imageHeight = bitmap.getHeight() - 1;
		int stride = bitmap.getWidth();

		int pixels[] = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, stride, 0, 0, bitmap.getWidth(), bitmap.getHeight());

		int xb = 0;
		int xe = imageWidth;
		int yb = 0;
		int ye = imageHeight;

		// bitmap의 yb에 대해 xb ~ xe
		xb = getXBegin(pixels, xb, xe, yb, ye, stride);

		// bitmap의 ye에 대해 xb ~ xe
		xe = getXEnd(pixels, xb, xe, yb, ye, stride);

		// bitmap의 xb에 대해 yb ~ ye
		yb = getYBegin(pixels, xb, xe, yb, ye, stride);

		// bitmap의 xe에 대해 yb ~ ye
		ye = getYEnd(pixels, xb, xe, yb, ye, stride);

		int dstWidth = xe - xb + 1;
		int dstHeight = ye - yb + 1;

		// When the region covers the whole bitmap this may return the same instance, which must
		// then not be recycled.
		Bitmap dstBitmap = Bitmap.createBitmap(bitmap, xb, yb, dstWidth, dstHeight);
		if (dstBitmap != bitmap)
			bitmap.recycle();
		return dstBitmap;
	}

	/**
	 * Bitmap의 긴 변이 maxSize가 되도록 크기를 바꾸어 Bitmap을 생성한다.
	 * 
	 * @param bitmap
	 * @param maxSize
	 * @param recycle
	 * @return Bitmap
	 */
	public static Bitmap scaleGracefully(Bitmap bitmap, int maxSize, boolean recycle) {
		int inSize = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// For example, 4000x3000 with maxSize 1000 gives scale 0.25.
		float scale = (float) maxSize / inSize;
		return scaleGracefully(bitmap, scale, recycle);
	}

	/**
	 * bitmap을 적당한 크기로 줄인다. 한 번에 크게 줄이지 않고 0.5배씩 나누어 줄인 뒤 남은 비율을 적용한다.
	 * 
	 * @param src
	 * @param scale
	 * @param recycle
	 * @return
	 */
	public static Bitmap scaleGracefully(Bitmap src, float scale, boolean recycle) {
		// A scale of exactly 1 returns src untouched, even when recycle is true.
		if (scale == 1)
			return src;
		Bitmap bitmap = src;
		// 1. scale이 filter 값보다 작으면 0.5배씩 줄임.
		while (scale < SCALE_THRESHOLD) {
			Bitmap b = scaleBitmap(bitmap, SCALE_THRESHOLD);
			// Intermediate bitmaps are recycled. src is recycled only at the end and only if
			// requested.
			if (bitmap != src)
				bitmap.recycle();
			bitmap = b;
			scale /= SCALE_THRESHOLD;
		}

		// 2. 남은 비율로 한 번 더 줄임.
		Bitmap b = scaleBitmap(bitmap, scale);
		if (bitmap != src && bitmap != b)
			bitmap.recycle();

		if (recycle && src != b)
			src.recycle();
		return b;
	}

	static Bitmap scaleBitmap(Bitmap src, float scale) {
		// Rounded, with each side kept at least 1 pixel.
		int width = Math.max(Math.round(src.getWidth() * scale), 1);
		int height = Math.max(Math.round(src.getHeight() * scale), 1);
		return Bitmap.createScaledBitmap(src, width, height, true /* filter */);
	}

	/**
	 * Bitmap이 32bit인지 확인한다. (null도 32bit로 취급)
	 * 
	 * @param config
	 * @return true if bitmap is 32bit : null도 32비트로 취급한다.
	 */
	static boolean isARGB8888(Bitmap.Config config) {
		return config == null || config == Bitmap.Config.ARGB_8888;
	}

	/**
	 * Bitmap을 회전 시키는 method
	 * 
	 * @param src
	 * @param degree
	 * @param recycle
	 *            true이면 원본(src) bitmap을 recycle 시킨다.
	 * @return rotated Bitmap
	 */
	public static Bitmap rotate(Bitmap src, int degree, boolean recycle) {
		// Multiples of 360, including 0, return src unchanged and never recycle it. Rotation is
		// about the bitmap centre.
		if (degree % 360 != 0) {
			Matrix matrix = new Matrix();
			matrix.setRotate(degree, (float) src.getWidth() / 2, (float) src.getHeight() / 2);

			Bitmap b2 = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix,
					true);

			if (recycle && b2 != src) {
				src.recycle();
			}

			src = b2;
		}
		return src;
	}

	public static Bitmap scaleGracefully(String filename, int maxSize) {
		return scaleGracefully(filename, maxSize, true);
	}

	/**
	 * 메모리 용량을 넘지 않도록 이미지를 읽어 온다.
	 * 
	 * @param filename
	 * @param maxSize
	 * @param longest
	 * @return Bitmap
	 */
	public static Bitmap scaleGracefully(String filename, int maxSize, boolean longest) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		// Bounds-only decode: fills outWidth and outHeight without allocating pixels.
		option.inJustDecodeBounds = true;
		Bitmap bitmap;
		BitmapFactory.decodeFile(filename, option);

		int srcSize = 0;

		// When longest is true, the shorter side is compared with maxSize; otherwise the longer
		// side is.
		if (longest) {
			srcSize = Math.min(option.outWidth, option.outHeight);
		} else {
			srcSize = Math.max(option.outWidth, option.outHeight);
		}

		// Integer division, so maxSize must be positive. Results below 1 decode at full size. The
		// decoder uses a power-of-two sample size, so 3000/1000=3 decodes at half size.
		option.inSampleSize = srcSize / maxSize;
		option.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(filename, option);
		if (bitmap == null)
			return null;
		int size;
		if (longest) {
			size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		} else {
			size = Math.max(bitmap.getWidth(), bitmap.getHeight());
		}
		// Capped at 1, so the decoded bitmap is only ever reduced, and it is recycled if replaced.
		float scale = Math.min(1f, (float) maxSize / size);
		bitmap = scaleGracefully(bitmap, scale, true);

		return bitmap;
	}

	/**
	 * 메모리 용량을 넘지 않도록 이미지를 읽어 온다.
	 * 
	 * @param r
	 * @param resid
	 * @param maxSize
	 * @param longest
	 */
	public static Bitmap scaleGracefully(Resources r, int resid, int maxSize, boolean longest) {
		// Same steps as the file variant, but reading a resource.
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		Bitmap bitmap;
		BitmapFactory.decodeResource(r, resid, option);
		int srcSize;
		if (longest) {
			srcSize = Math.min(option.outWidth, option.outHeight);
		} else {
			srcSize = Math.max(option.outWidth, option.outHeight);
		}

		option.inSampleSize = srcSize / maxSize;
		option.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeResource(r, resid, option);
		if (bitmap == null)
			return null;
		int size;
		if (longest) {
			size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		} else {
			size = Math.max(bitmap.getWidth(), bitmap.getHeight());
		}
		float scale = Math.min(1f, (float) maxSize / size);
		bitmap = scaleGracefully(bitmap, scale, true);
		return bitmap;
	}

}
