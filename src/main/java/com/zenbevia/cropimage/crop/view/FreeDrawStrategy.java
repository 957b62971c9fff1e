/*
 * Contract between a free-draw cropping view and its drawing logic. The view forwards touches,
 * drawing, matrix changes, preview toggling, clear and undo, and later reads the crop as a Path or
 * as PathItem segments mapped by a caller-supplied matrix.
 */
package com.zenbevia.cropimage.crop.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.zenbevia.cropimage.crop.model.PathItem;
import com.zenbevia.cropimage.crop.model.PhotoStampEditParam;

import java.util.List;

public interface FreeDrawStrategy {
	/**
	 * Result of onTouchEvent. isConsumed says whether the event was handled, and isHit says
	 * whether it touched the drawing.
	 */
	static class TouchResult {
		public boolean isConsumed = false;
		public boolean isHit = false;

		public TouchResult(boolean isConsumed, boolean isHit) {
			this.isConsumed = isConsumed;
			this.isHit = isHit;
		}
	}

	void clear();

	Path getCropPath();

	List<PathItem> getCropPathItem(Matrix reverseCoordinateMatrix);

	boolean isAbleToCrop();

	boolean isAbleToUndo();

	boolean isClearable();

	boolean isPreviewMode();

	void makeEditParam(PhotoStampEditParam editParam);

	void onDraw(View view, Canvas canvas, boolean enabled);

	TouchResult onTouchEvent(View view, MotionEvent motionEvent, RectF bounds);

	void resetTouchStatus();

	void setCurrentImageViewMatrix(Matrix matrix);

	void setPreviewMode(boolean on);

	void undo();

}
