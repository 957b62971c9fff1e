/*
 * Bitmap utilities for the crop flow: scaling to an exact size (halving first for large
 * reductions), centering without enlarging, rotating, scaling by a factor or to a short-side
 * length, and checking whether a Uri names a JPEG. transform is the entry point that chooses
 * between buildQualityBitmap and getNoScaleUpBitmap. closeSilently closes streams and swallows any
 * error.
 */
package com.zenbevia.cropimage.crop.helper;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.Closeable;

/**
 * 通用工具类
 */
public class Util
{
    private static final String JPG = "jpg";

    private static final String JPEG = "jpeg";
    
    /**
     * 目标尺寸小于图片一半时先逐次减半，再缩放到目标尺寸，以保证缩放质量
     * @param srcBitmap - 需要缩放的图片 
     * @param width - 期望显示的宽 
     * @param height - 期望显示的高
     * @return
     */
    private static Bitmap buildQualityBitmap(Bitmap srcBitmap, int width, int height) {
		float base_threshold = 1 / 2.0f;// 缩放倍数阈值
		float factor_x = (float) width / srcBitmap.getWidth();
		float factor_y = (float) height / srcBitmap.getHeight();
		// Halves the source while both axes would shrink below half, then scales once to the exact
		// size. For example, 1000x800 to 200x150 halves to 500x400 and then 250x200 before the
		// final scale. The result need not keep the source aspect ratio.
		if (factor_x < base_threshold && factor_y < base_threshold) {
			srcBitmap = Bitmap.createScaledBitmap(srcBitmap, srcBitmap.getWidth() / 2, srcBitmap.getHeight() / 2, true);
			return buildQualityBitmap(srcBitmap, width, height);
		} else {
			return Bitmap.createScaledBitmap(srcBitmap, width, height, true);
		}
	}
    

	/**
	 * 安全的关闭一个输入输出流
	 * @param c
	 */
	public static void closeSilently(Closeable c)
	{
		// Null is ignored, and any Throwable from close is printed rather than rethrown.
		if (c == null)
		{
			return;
		}
		try
		{
			c.close();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}


	/**
	 * 不放大图片，将srcBitmap居中绘制到给定宽、高的图片上
	 * @param srcBitmap - 源图片 
	 * @param width - 期望显示的宽 
	 * @param height - 期望显示的高
	 * @param wDiff - 源图宽与期望宽之差 
	 * @param hDiff - 源图高与期望高之差
	 * @return
	 */
	private static Bitmap getNoScaleUpBitmap(Bitmap srcBitmap, int width, int height, int wDiff, int hDiff) {
		Bitmap dstBitmap = BitmapEx.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dstBitmap);
		// A positive diff means the source is larger on that axis, so half of the difference is
		// skipped to take the centered part; a negative diff gives 0.
		int xOffset = Math.max(0, wDiff / 2);
		int yOffset = Math.max(0, hDiff / 2);

		Rect src = new Rect(xOffset, yOffset, Math.min(width, srcBitmap.getWidth()) + xOffset, Math.min(height, srcBitmap.getHeight()) + yOffset);

		// Centers the copied region in the target. For example, a 300x100 source into 200x200
		// copies (50,0,250,100) to (0,50,200,150) with no scaling.
		int dw = (width - src.width()) / 2;
		int dh = (height - src.height()) / 2;

		Rect dst = new Rect(dw, dh, width - dw, height - dh);

		canvas.drawBitmap(srcBitmap, src, dst, null);

		return dstBitmap;
	}


	public static Bitmap getScaleImage(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// The output size is truncated to int, and the matrix draws the whole source scaled from
		// the origin with anti-aliasing.
		Bitmap scaleBitmap = Bitmap.createBitmap((int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaleBitmap);
		canvas.setMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
		return scaleBitmap;
	}

	/**
	 * 根据Uri判断传入的图片格式是否为Jpeg格式的图片
	 * @param resolver
	 * @param uri
	 * @return
	 */
	public static boolean isJpegFormat(ContentResolver resolver, Uri uri) {
		if (uri != null) {
			String extension;
			String filePath;
			// File Uris use the text after the last dot of the last path segment, or the whole
			// segment when there is no dot. Other Uris map the resolver's MIME type to an
			// extension.
			if (uri.getScheme().equals(ContentResolver.SCHEME_FILE) && uri.toString().contains("")) {
				filePath = uri.getLastPathSegment();
				extension = filePath.substring(filePath.lastIndexOf(".") + 1);
			} else {
				extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
			}

			// Compares ignoring case, so both JPG and jpeg pass.
			if (JPEG.equalsIgnoreCase(extension) || JPG.equalsIgnoreCase(extension)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}


	/**
	 * 旋转Bitmap图片
	 * @param bitmap - 需要旋转的Bitmap
	 * @param rotate -  旋转的角度
	 * @return 返回旋转过的Bitmap
	 */
	public static Bitmap rotateImage(Bitmap bitmap, float rotate) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotate);
		return BitmapEx.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 旋转并缩放Bitmap图片
	 * @param bitmap - 需要操作的Bitmap图片
	 * @param rotate - 旋转的角度
	 * @param scale - 缩放的范围
	 * @return 返回旋转并缩放过的Bitmap图片
	 */
	public static Bitmap rotateImage(Bitmap bitmap, float rotate, float scale) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotate);
		// Rotation is applied before scaling. Bitmap.createBitmap sizes the result to the
		// transformed bounds and filters because the last argument is true.
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	

	/**
	 * @param bitmap -需要缩放的图片
	 * @param scale -缩放的范围
	 * @return -缩放后的图片
	 */
	public static Bitmap scaleImage(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return BitmapEx.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}


	/**
	 * 等比缩放图片，使其短边等于targetSize
	 * @param bitmap
	 * @param targetSize
	 * @return
	 */
	public static Bitmap scaleImage(Bitmap bitmap, int targetSize) {
		int bitmap_w = targetSize;
		int bitmap_h = targetSize;
		float factor = 1f;
		// The shorter side is scaled to targetSize and the longer side follows by the same factor;
		// for example, 400x600 with 200 gives 200x300. A square image takes the else branch.
		if (bitmap.getHeight() > bitmap.getWidth()) {
			factor = (float) targetSize / (float) bitmap.getWidth();
			bitmap_h = (int) (bitmap.getHeight() * factor);
		} else {
			factor = (float) targetSize / (float) bitmap.getHeight();
			bitmap_w = (int) (bitmap.getWidth() * factor);
		}

		Matrix scale = new Matrix();
		scale.setScale(factor, factor);
		// The new bitmap reuses the source's config.
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap_w, bitmap_h, bitmap.getConfig());
		Canvas canvas = new Canvas(bitmap2);
		canvas.setMatrix(scale);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAntiAlias(true);
		canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
		return bitmap2;
	}

	
	/**
	 * 将指定的Bitmap缩放到目标宽高
	 * @param srcBitmap - 需要缩放的Bitmap图片
	 * @param targetWidth - 目标宽度
	 * @param targetHeight - 目标高度
	 * @param isScaleUp - 是否允许放大
	 * @return 缩放后的Bitmap
	 */
	public static Bitmap transform(Bitmap srcBitmap, int targetWidth, int targetHeight, boolean isScaleUp) {
		// A negative diff means the source is smaller than the target on that axis. For example,
		// 300x100 into 200x200 with isScaleUp false goes to getNoScaleUpBitmap because hDiff is
		// -100.
		int wDiff = srcBitmap.getWidth() - targetWidth;
		int hDiff = srcBitmap.getHeight() - targetHeight;
		
		// 不允许放大且源图小于目标尺寸时居中显示，否则缩放到目标尺寸
		return ((isScaleUp) || ((wDiff >= 0) && (hDiff >= 0))) ? buildQualityBitmap(srcBitmap, targetWidth, targetHeight) : getNoScaleUpBitmap(srcBitmap, targetWidth, targetHeight, wDiff, hDiff);
	}


}
