/*
 * Sizes a preview view to the screen's longer side minus a fixed band of 52 dp plus a caller-given
 * pixel height, which defaults to 112 dp.
 */
package com.zenbevia.cropimage.crop.helper;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

public class PreviewLayoutHelper {

	public static void adjustPreviewLayoutHeight(View view, Activity activity) {
		int height = calcPreviewLayoutHeight(activity);
		LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = height;
	}

	public static int calcPreviewLayoutHeight(Activity activity) {
		return calcPreviewLayoutHeight(activity, DensityUtil.dip2px(activity, 112.0F));
	}

	// layoutHeight is in pixels
	@SuppressWarnings("deprecation")
	public static int calcPreviewLayoutHeight(Activity activity, int layoutHeight) {

		int heightPx = DensityUtil.dip2px(activity, 52.0F) + layoutHeight;

		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// Taking the longer side gives the same result in portrait and landscape. On a 1080x1920
		// display where the two dp values convert to 156 and 336 px, the result is 1920 - 492 =
		// 1428.
		return Math.max(screenWidth, screenHeight) - heightPx;
	}

}
