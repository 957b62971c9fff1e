/*
 * Static angle and zoom helpers. They decide when a rotation or scale is close enough to a round
 * value (a multiple of 90 degrees, or zoom 1) to snap to it, compute the correction needed to get
 * there, and filter out small jittery deltas.
 */
package com.zenbevia.cropimage.crop.helper;

/**
 * Tick类辅助器
 */
public class TickHelper {
	public static final float SCALE_DELTA_MAX_THRESHOLD = 2.0f;
	public static final float SCALE_DELTA_MIN_THRESHOLD = 0.5f;
	public static final float ROTATION_DELTA_MAX_THRESHOLD = 0.5f;
	public static final float ROTATION_DELTA_MIN_THRESHOLD = 0.05f;
	/** 旋转停止时的容差角度  */
	public static final float ROTATION_STOP_TOLERANCE = 3.0f;
	/** 缩放停止时的容差  */
	public static final float ZOOM_STOP_TOLERANCE = 0.02f;
	
	/** 判断是否需要在大于DISTANCE_THRESHOLD 才进行之后的计算 */
	public static final float DISTANCE_THRESHOLD = 30;

	public static boolean checkRotationTick(float angle, float angleTolerance) {
		// Java's % keeps the sign of the angle, so a negative angle such as -2 stays -2 and
		// neither range accepts it. With tolerance 3, an angle of 178 gives 88 and returns true.
		angle %= 90;
		if (angle >= 90.0f - angleTolerance && angle < 90) {
			return true;
		} else if (angle >= 0 && angle <= angleTolerance) {
			return true;
		}

		return false;
	}


	public static boolean checkZoomTick(float value, float zoomTolerance) {
		return checkZoomTick(1, value, zoomTolerance);
	}

	public static boolean checkZoomTick(float thisValue, float value, float zoomTolerance) {
		// The band is inclusive; for example, thisValue 1 with tolerance 0.02 accepts 0.98 through
		// 1.02.
		if (value >= thisValue - zoomTolerance && value <= thisValue + zoomTolerance) {
			return true;
		}

		return false;
	}

	public static float getDeltaAngle(float angle, float angleTolerance) {
		float ret = 0;
		// The remainder is first moved into [0, 90). For a positive angle the result is what to
		// add to reach the nearest multiple of 90: with tolerance 3, 88 gives 2, 92 gives -2 and
		// 45 gives 0.
		float remainder = angle % 90;
		if (remainder < 0) {
			remainder += 90;
		}

		if (remainder >= 90.0f - angleTolerance && remainder < 90) {
			// 方向取决于原始角度的正负
			if (angle >= 0) {
				ret = 90 - remainder;
			} else {
				ret = -(90 - remainder);
			}
		} else if (remainder > 0) {
			float value = remainder != angleTolerance ? remainder : angleTolerance;
			if (value <= angleTolerance) {
				if (angle < 0) {
					ret = remainder;
				} else {
					ret = -remainder;
				}
			}
		}

		return ret;
	}

	public static float getEstimatedAbsRotatedAngle(float absCurrentRotation, float currentRotation, float startRotation) {
		return getNormalizedAngle(currentRotation - startRotation + absCurrentRotation);
	}


	/**
	 * 获取归一化的角度
	 * @param angle
	 * @return
	 */
	public static float getNormalizedAngle(float angle) {
		// For example, -30 becomes 330 and 720 becomes 0.
		angle %= 360;
		if (angle < 0) {
			angle += 360;
		}

		return angle;
	}

	/**
	 * 判断刚变化过的Delta和之前的Delta是否在一个阈值内，以允许定义为噪声
	 * @param rotation
	 * @param oldRotation
	 * @return
	 */
	public static boolean isNoise(float rotation, float oldRotation, float min, float max) {
		// A delta counts as noise when it is below min, or when it is no larger than max and its
		// sign differs from oldRotation. With min 0.05 and max 0.5, 0.3 after -0.2 is noise, but
		// 0.6 never is.
		return !(Math.abs(rotation) >= min && (Math.abs(rotation) > max || isSameSign(rotation, oldRotation)));
	}

	/**
	 * 判断两个数是否都是正数或者都是负数
	 * @param a
	 * @param b
	 * @return
	 */
	public static boolean isSameSign(float a, float b) {
		// Zero counts as neither sign.
		return (a > 0 && b > 0) || (a < 0 && b < 0);
	}

	/**
	 * 计算与最近的90度刻度之间的夹角
	 * @param angle
	 * @return
	 */
	public static float measureDistanceFrom90Tick(float angle) {
		angle %= 360;
		if (angle < 0) {
			angle += 360;
		}

		angle %= 90;

		// Folds the angle into [0, 45]: 100 gives 10, 80 gives 10 and 45 stays 45.
		if (angle + 45.0f > 90) {
			angle = 90 - angle;
		}

		return angle;
	}
}
