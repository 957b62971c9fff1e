/*
 * Static helpers for brush drawing: a padded redraw rectangle for a stroke segment, the distance
 * between two points, alpha and inversion changes to colors, mapping screen points back through a
 * scale-and-translate matrix, and a check for a bitmap whose bytes are all zero. The methods share
 * no state and can be called in any order.
 */
package com.zenbevia.cropimage.crop.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import com.zenbevia.cropimage.crop.helper.SafeBitmap;

import java.nio.ByteBuffer;

public abstract class BrushHelper {
	
	/**
	 * Returns the bounding box of the segment from the old point to the current point, grown by
	 * strokeWidth on every side. For example, cur (10,50), old (40,20) and width 5 give left 5,
	 * top 15, right 45, bottom 55; the casts truncate toward zero.
	 */
	private static Rect getBaseInvalidateRect(float curX , float curY, float oldX, float oldY, float strokeWidth) {
		Rect bound = new Rect();
		if(curX == oldX && curY == oldY) {
			bound.set((int) (curX - strokeWidth), 
					  (int) (curY - strokeWidth),
					  (int) (curX + strokeWidth),
					  (int) (curY + strokeWidth));
		} else {
			bound.left = curX < oldX ? (int) (curX - strokeWidth) : (int) (oldX - strokeWidth);
			bound.right = curX < oldX ? (int) (oldX + strokeWidth) : (int) (curX + strokeWidth);
			bound.top = curY < oldY ? (int) (curY - strokeWidth) : (int) (oldY - strokeWidth);
			bound.bottom = curY < oldY ? (int) (oldY + strokeWidth) : (int) (curY + strokeWidth);
		}
		return bound;
	}
	
	/**
	 * The margin is zoomRatio times the matrix X scale; the Y scale is not used. A negative left
	 * or top is replaced by zero.
	 */
	public static Rect getInvalidateRect(View view,float zoomRatio,float curX , float curY, float oldX, float oldY,Matrix mMatrix) {
		
		// A null matrix leaves the scale at 1, so the margin is zoomRatio alone.
		float[] values = new float[9];
		float myScale = 1;
		if(mMatrix!=null)
		{
			mMatrix.getValues(values);
			myScale = values[Matrix.MSCALE_X];
		}
		
		Rect rect = getBaseInvalidateRect(curX, curY, oldX, oldY, zoomRatio*myScale) ;

		if(rect.left<0)
		{
			rect.left = 0;
		}
		// Right and bottom are clamped to getRight() and getBottom(), which are the view's edges
		// in its parent's coordinates, not its width and height.
		if(rect.right>view.getRight())
		{
			rect.right = view.getRight();
		}
		
		if(rect.top<0)
		{
			rect.top = 0;
		}
		
		if(rect.bottom>view.getBottom())
		{
			rect.bottom = view.getBottom();
		}
		
		return rect;
	}
	
	public static float getDistance(float ax, float ay, float bx, float by) {
		float lengthX = Math.abs(ax - bx);
		float lengthY = Math.abs(ay - by);
		return (float) Math.sqrt(lengthX * lengthX + lengthY * lengthY);
	}
	
	public static int addAlphaColor(int color) {
		// An alpha of 153 is 60% of 255.
		return Color.argb(153, Color.red(color), Color.green(color), Color.blue(color));
	}
	
	public static int removeAlphaColor(int color) {
		return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
	}
	
	public static boolean hasAlphaColor(int color) {
		// Any alpha below 255 counts, including fully transparent.
		return Color.alpha(color) != 255 ? true : false;
	}
	
	public static int getReverseColor(int color) {
		// Inverts each RGB channel and keeps alpha, so 0xFF336699 becomes 0xFFCC9966.
		return Color.argb(Color.alpha(color), 255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
	}
	
	public static float getNewY(float curY, Matrix matrix) {
		if (matrix != null) {
			float values[] = new float[9];
			matrix.getValues(values);
			// Undoes only scale and translation, ignoring skew and rotation: with scale 2 and
			// translate 100, screen position 300 maps to 100.
			return (curY - values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y];
		}
		return curY;
	}
	public static float getNewX(float curX, Matrix matrix) {
		if (matrix != null) {
			float values[] = new float[9];
			matrix.getValues(values);
			return (curX - values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X];
		}
		return curX;
	}
	
	public static boolean isTransparentBitmap(Context context, SafeBitmap srcSBmp) {
		if (srcSBmp != null) {
			Bitmap bitmap = srcSBmp.getBitmap();
			if (bitmap != null) {
				try {
					// Assumes 4 bytes per pixel. Any non-zero byte, whether alpha or color, makes
					// the bitmap count as not transparent.
					ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
					bitmap.copyPixelsToBuffer(buffer);
					byte a[] = buffer.array();
					for (int z = 0; z < a.length; z++) {
						if (a[z] != 0) {
							buffer.clear();
							return false;
						}
					}
				} catch (OutOfMemoryError oom) {
					// Running out of memory reports the bitmap as transparent, the same as a null
					// input does.
					return true;
				}
			}
		}

		return true;
	}
}
