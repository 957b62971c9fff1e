/*
 * Geometry helpers for touch handling: angles, midpoints and distances between pointers of a
 * MotionEvent or between points, clamping a point into a rectangle, and the angle of a rotate
 * handle around a center. The MotionEvent variants read pointer indices 0 and 1, so they need an
 * event carrying two pointers. spacingSafely is the guarded form that returns 0 otherwise.
 */
package com.zenbevia.cropimage.crop.helper;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zenbevia.cropimage.crop.helper.StampTransformHandler.RotateHandlerType;
import com.zenbevia.cropimage.crop.model.PointF;

public class TouchHelper {

	/**
	 * 计算多点触碰，第一根手指、第二根手指之间的连线与X轴正方向之间的夹角
	 * @param event
	 * @return
	 */
	public static float angle(MotionEvent event) {
		double delta_x = (event.getX(1) - event.getX(0));
		double delta_y = (event.getY(1) - event.getY(0));
		// atan2 gives a value from -180 to 180 degrees once converted; because screen y grows
		// downward, positive angles turn clockwise.
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * 计算首尾触点的连线与X轴正方向之间的夹角
	 * @param start
	 * @param end
	 * @return
	 */
	public static float angle(PointF start, PointF end) {
		double delta_x = end.xPos - start.xPos;
		double delta_y = end.yPos - start.yPos;
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}
	
	/**
	 * 计算图形旋转控制点相对中心点与X轴正方向之间的角度，与视图有关
	 * @param centerX
	 * @param centerY
	 * @param srcRect - 图形的在视图中的矩形区域
	 * @param useCurrentX 是否取控制点在水平方向上的对边
	 * @param useCurrentY 是否取控制点在垂直方向上的对边
	 * @param type 图形旋转控制点类型
	 * @return
	 */
	public static float calcDefaultRightTopAngle(int centerX, int centerY, RectF srcRect, boolean useCurrentX, boolean useCurrentY, RotateHandlerType type) {
		// Starts from the handle corner and may swap to the opposite edge on either axis. For
		// example, RIGHT_TOP with useCurrentX uses the left edge, which gives the left-top corner.
		android.graphics.PointF stampRightTopPointF = StampTransformHandler.getRotateHandlerPoint(srcRect, type);
		PointF rightTopPointF = new PointF(stampRightTopPointF.x, stampRightTopPointF.y);
		
		if (useCurrentX) {
			if (type != RotateHandlerType.RIGHT_TOP && type != RotateHandlerType.RIGHT_BOTTOM) {
				rightTopPointF.xPos = srcRect.right;
			} else {
				rightTopPointF.xPos = srcRect.left;
			}
		}
		if (useCurrentY) {
			if (type != RotateHandlerType.RIGHT_TOP && type != RotateHandlerType.LEFT_TOP) {
				rightTopPointF.yPos = srcRect.top;
			} else {
				rightTopPointF.yPos = srcRect.bottom;
			}
		}

		double delta_x = rightTopPointF.xPos - centerX;
		double delta_y = rightTopPointF.yPos - centerY;
		double radians = Math.atan2(delta_y, delta_x);
		float angle = (float) Math.toDegrees(radians);
		// Normalized to [0, 360), so a point straight above the center (negative delta_y) gives
		// 270.
		angle = TickHelper.getNormalizedAngle(angle);
		return angle;
	}

	public static PointF getLimitedCoord(float eventX, float eventY, RectF rect) {
		PointF point = new PointF(eventX, eventY);
		// Clamps each coordinate to the rectangle's edges independently; a point already inside is
		// returned unchanged.
		if (eventX < rect.left) {
			point.xPos = rect.left;
		} else if (eventX > rect.right) {
			point.xPos = rect.right;
		}

		if (eventY < rect.top) {
			point.yPos = rect.top;
		} else if (eventY > rect.bottom) {
			point.yPos = rect.bottom;
		}

		return point;
	}

	/**
	 * 获取双指触碰
	 * @param event
	 * @return
	 */
	public static float[] getMultiPoint(MotionEvent event) {
		return new float[] { event.getX(0), event.getY(0), event.getX(1), event.getY(1) };
	}

	public static Point midPoint(MotionEvent event) {
		// The sum is truncated to int before the integer division, so x values 3.6 and 4.0 give 3.
		return new Point((int) (event.getX(0) + event.getX(1)) / 2, (int) (event.getY(0) + event.getY(1)) / 2);
	}

	public static PointF midPointF(float x1, float y1, float x2, float y2) {
		return new PointF((x1 + x2) / 2, (y1 + y2) / 2);
	}
	
	public static PointF midPointF(MotionEvent event) {
		// The sum is truncated to int but divided as a float, so 3.6 and 4.0 give 3.5.
		return new PointF((int) (event.getX(0) + event.getX(1)) / 2.0f, (int) (event.getY(0) + event.getY(1)) / 2.0f);
	}
	
	public static PointF midPointF(PointF pointF1, PointF pointF2) {
		return new PointF((pointF1.xPos + pointF2.xPos) / 2, (pointF1.yPos + pointF2.yPos) / 2);
	}

	/**
	 * 计算两点之间的距离
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static float spacing(float x1, float y1, float x2, float y2) {
		float x = x1 - x2;
		float y = y1 - y2;
		return (float) Math.sqrt(x * x + y * y);
	}
	
	public static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	public static float spacing(PointF pointF1, PointF pointF2) {
		float x = pointF1.xPos - pointF2.xPos;
		float y = pointF1.yPos - pointF2.yPos;
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 安全的获取两点之间的距离
	 * @param event
	 * @return
	 */
	public static float spacingSafely(MotionEvent event) {
		// A null event or one with a single pointer gives 0 instead of reading a second pointer.
		if (event == null || event.getPointerCount() < 2) {
			return 0;
		}
		return spacing(event);
	}
}
