/*
 * View helpers that hit-test a screen point against a view's on-screen bounds, recursively set
 * clickable or enabled on every descendant of a ViewGroup, and switch a view's layer type
 * depending on the platform version.
 */
package com.zenbevia.cropimage.crop.helper;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {

	/**
	 * 判断触点是否在视图内
	 * @param view - 需要比较的视图
	 * @param x - 触点x坐标
	 * @param y - 触点y坐标
	 * @return - true,说明触点在视图内；false,说明触点在视图外部
	 */
	public static boolean contains(View view, float x, float y) {
		// Coordinates are truncated toward zero before the test.
		return contains(view, (int) x, (int) y);
	}

	/**
	 * 从layout中寻找，判断点是否在view里面
	 * @param view
	 * @param x 当前屏幕
	 * @param y
	 * @return
	 */
	public static boolean contains(View view, int x, int y) {
		// The bounds are in screen coordinates, so x and y must be screen coordinates as well.
		// Edges count as inside, and a view that is not VISIBLE contains no point.
		if (view.getVisibility() == View.VISIBLE) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int left = location[0];
			int top = location[1];
			int right = left + view.getWidth();
			int bottom = top + view.getHeight();

			return x >= left && x <= right && y >= top && y <= bottom;
		}

		return false;
	}

	/**
	 * 为ViewGroup遍历设置clickable属性
	 * @param clickable
	 * @param viewGroup
	 */
	public static void setClickableWithTraversal(boolean clickable, ViewGroup viewGroup) {
		// Walks all descendants depth-first; viewGroup itself is left unchanged.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			view.setClickable(clickable);
			if (view instanceof ViewGroup) {
				setClickableWithTraversal(clickable, (ViewGroup) view);
			}
		}
	}

	/**
	 * 为ViewGroup遍历设置Enable、InEnable属性
	 * @param enable
	 * @param viewGroup
	 */
	public static void setEnabledWithTraversal(boolean enable, ViewGroup viewGroup) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			view.setEnabled(enable);
			if (view instanceof ViewGroup) {
				setEnabledWithTraversal(enable, (ViewGroup) view);
			}
		}
	}
	
	public static void setLayerTypeToHardware(View view) {
		// setLayerType exists only from Honeycomb on, so older versions turn on the drawing cache
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			view.setDrawingCacheEnabled(true);
		}
	}

	public static void setLayerTypeToSoftware(View view) {
		// Does nothing below Honeycomb.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
	
	public static void setLayerTypeToSoftwareEx(View view) {
		setLayerTypeToSoftware(view);
		// Enables the drawing cache on every version after setting the software layer.
		view.setDrawingCacheEnabled(true);
	}

}
