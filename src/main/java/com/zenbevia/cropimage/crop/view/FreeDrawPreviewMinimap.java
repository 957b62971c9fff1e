/*
 * Minimap view that draws the free-draw loops over the inherited preview. It shifts the canvas so
 * that the point (previewX, previewY) lands at the minimap centre, then calls the strategy's
 * onDraw with enabled set. The strategy must be supplied through setFreeDrawStrategy, or only the
 * base preview is drawn.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.zenbevia.cropimage.crop.helper.ViewHelper;

public class FreeDrawPreviewMinimap extends TouchBeautyPreviewMinimap {

	private FreeDrawStrategy freeDrawStrategy = null;

	public FreeDrawPreviewMinimap(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewHelper.setLayerTypeToSoftware(this);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (freeDrawStrategy != null) {
			canvas.save();
			canvas.translate(-previewX + minimapHalfLength, -previewY
					+ minimapHalfLength);
			freeDrawStrategy.onDraw(this, canvas, true);
			canvas.restore();
		}
	}

	public void setFreeDrawStrategy(FreeDrawStrategy freeDrawStrategy) {
		this.freeDrawStrategy = freeDrawStrategy;
	}
}
