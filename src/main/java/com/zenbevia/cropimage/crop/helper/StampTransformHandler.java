/*
 * Maps a rotate-handle corner type to the matching corner of a rectangle and returns it as a new
 * point.
 */
package com.zenbevia.cropimage.crop.helper;

import android.graphics.PointF;
import android.graphics.RectF;

public class StampTransformHandler {

	public static enum RotateHandlerType {
		LEFT_BOTTOM, LEFT_TOP, RIGHT_BOTTOM, RIGHT_TOP,
	}

	/**
	 * 根据rectF来获取右上角点或左上角或左下角，动态旋转与视图有关
	 * @param rectF
	 * @param type
	 * @return
	 */
	public static PointF getRotateHandlerPoint(RectF rectF, RotateHandlerType type) {
		PointF rotatePoint;

		// Each type reads one left/right edge and one top/bottom edge of rectF; the default branch
		// gives the right-bottom corner.
		switch (type) {
		case LEFT_BOTTOM:
			rotatePoint = new PointF(rectF.left, rectF.bottom);
			break;

		case LEFT_TOP:
			rotatePoint = new PointF(rectF.left, rectF.top);
			break;

		case RIGHT_BOTTOM:
			rotatePoint = new PointF(rectF.right, rectF.bottom);
			break;

		case RIGHT_TOP:
			rotatePoint = new PointF(rectF.right, rectF.top);
			break;
		default:
			rotatePoint = new PointF(rectF.right, rectF.bottom);
			break;
		}

		return rotatePoint;
	}

}
