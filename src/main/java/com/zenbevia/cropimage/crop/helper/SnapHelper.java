/*
 * Makes a dragged rectangle stick to the nearest edges of a reference rectangle once it comes
 * within 13 units of them, and lets it go once the drag pulls it that far away again. Each public
 * trySnap overload builds the reference rectangle and the moving rectangle. It then runs the
 * private trySnap once for the horizontal axis and once for the vertical axis, and these translate
 * the given matrix in place. For each axis the class keeps the snapped side and a shadow matrix
 * that follows the raw drag while the visible matrix stays pinned. This state carries from one
 * call to the next until reset is called.
 */
package com.zenbevia.cropimage.crop.helper;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.zenbevia.cropimage.crop.model.Size;

/**
 * 对齐辅助器
 */
public class SnapHelper {
	/**
	 * Distance, in the coordinate space of the matrices, below which an edge snaps and at or
	 * beyond which a snapped edge is released.
	 */
	private final static float SNAP_DISTANCE = 13.f;
	/**
	 * Each public trySnap sets this size so that continueSnap can remap the shadow rectangle at
	 * the same size.
	 */
	private Size bitmapSize = new Size();
	private SnapSide currentSnapSideH = SnapSide.NONE;
	private SnapSide currentSnapSideV = SnapSide.NONE;

	/**
	 * Shadow matrices, one per axis, that record where the rectangle would be without snapping.
	 */
	private Matrix snapMatrixH = new Matrix();
	private Matrix snapMatrixV = new Matrix();

	/**
	 * Adds the drag to the shadow matrix and measures how far the shadow edge has drifted from the
	 * target edge. At 13 or more the view jumps by that drift to the unsnapped position and the
	 * axis is released. Below 13 the view stays pinned on this axis and only takes the drag on the
	 * other axis if that axis is free. Example: target left 100, shadow left 110 and dx 4 give a
	 * drift of 14, so the view moves from 100 to 114.
	 */
	private void continueSnap(Matrix viewMatrix, Matrix snapMatrix, float dx, float dy, boolean horizontal, SnapSide snapSide, RectForSnap rect) {
		snapMatrix.postTranslate(dx, dy);
		RectForSnap rect2 = new RectForSnap(0, 0, bitmapSize.width, bitmapSize.height, snapMatrix);
		float delta = rect2.get(snapSide) - rect.get(snapSide);

		if (Math.abs(delta) >= SNAP_DISTANCE) {
			moveViewMatrix(viewMatrix, dx, dy, horizontal, delta);
			snapMatrix.reset();
			setCurrentSnapSide(horizontal, SnapSide.NONE);
		} else if (horizontal && currentSnapSideV == SnapSide.NONE) {
			viewMatrix.postTranslate(0, dy);
		} else if (!horizontal && currentSnapSideH == SnapSide.NONE) {
			viewMatrix.postTranslate(dx, 0);
		}
	}

	/**
	 * Picks whichever edge of the pair (left/right or top/bottom) is closer; on a tie the left or
	 * top edge wins.
	 */
	private SnapSide determineSnapSide(RectForSnap rect, RectForSnap rect2, boolean horizontal) {
		SnapSide snapSide = SnapSide.TOP;
		SnapSide s2 = SnapSide.BOTTOM;
		if (horizontal) {
			snapSide = SnapSide.LEFT;
			s2 = SnapSide.RIGHT;
		}
		return Math.abs(rect.get(snapSide) - rect2.get(snapSide)) <= Math.abs(rect.get(s2) - rect2.get(s2)) ? snapSide : s2;
	}

	private void moveViewMatrix(Matrix viewMatrix, float dx, float dy, boolean horizontal, float delta) {
		if (horizontal) {
			if (currentSnapSideV == SnapSide.NONE) {
				viewMatrix.postTranslate(delta, dy);
			} else {
				viewMatrix.postTranslate(delta, 0);
			}
		} else if (currentSnapSideH == SnapSide.NONE) {
			viewMatrix.postTranslate(dx, delta);
		} else {
			viewMatrix.postTranslate(0, delta);
		}
	}

	private void setCurrentSnapSide(boolean horizontal, SnapSide snapSide) {
		if (horizontal) {
			currentSnapSideH = snapSide;
		} else {
			currentSnapSideV = snapSide;
		}
	}

	/**
	 * The shadow starts at the view position plus this drag, while the view itself moves by delta
	 * so that its edge lands on the target edge. For example, target left 100 and current left 108
	 * give a delta of -8.
	 */
	private void startSnap(Matrix viewMatrix, Matrix snapMatrix, float dx, float dy, boolean horizontal, SnapSide snapSide, float delta) {
		setCurrentSnapSide(horizontal, snapSide);

		snapMatrix.set(viewMatrix);
		snapMatrix.postTranslate(dx, dy);
		moveViewMatrix(viewMatrix, dx, dy, horizontal, delta);
	}

	/**
	 * Returns true when this axis starts or stays snapped. Returns false and leaves the matrix
	 * untouched when the axis is free and at least 13 away, or when it is snapped to a side other
	 * than the nearest one.
	 */
	private boolean trySnap(Matrix matrix, float dx, float dy, RectForSnap rect, RectForSnap rect2, boolean horizontal) {
		SnapSide snapSide;
		Matrix snapMatrix;
		if (horizontal) {
			snapSide = currentSnapSideH;
			snapMatrix = snapMatrixH;
		} else {
			snapSide = currentSnapSideV;
			snapMatrix = snapMatrixV;
		}
		SnapSide determineSide = determineSnapSide(rect, rect2, horizontal);
		float delta = rect.get(determineSide) - rect2.get(determineSide);

		if (snapSide == SnapSide.NONE && Math.abs(delta) < SNAP_DISTANCE) {
			startSnap(matrix, snapMatrix, dx, dy, horizontal, determineSide, delta);
			return true;
		} else if (snapSide == determineSide) {
			continueSnap(matrix, snapMatrix, dx, dy, horizontal, determineSide, rect);
			return true;
		}
		return false;
	}

	/**
	 * True when both axes are snapped at once.
	 */
	public boolean isFitToCorner() {
		return currentSnapSideH != SnapSide.NONE && currentSnapSideV != SnapSide.NONE;
	}

	/**
	 * Clears both shadows and both snapped sides, so the next drag starts unsnapped.
	 */
	public void reset() {
		snapMatrixH.reset();
		snapMatrixV.reset();
		currentSnapSideH = SnapSide.NONE;
		currentSnapSideV = SnapSide.NONE;
	}

	/**
	 * The reference is the bitmap bounds under srcImageMatrix, and cropImageMatrix is the matrix
	 * that moves. The vertical pass maps its rectangle after the horizontal pass has already moved
	 * the matrix.
	 */
	public boolean trySnap(float dx, float dy, Matrix srcImageMatrix, Matrix cropImageMatrix, Size bitmapSize) {
		this.bitmapSize.set(bitmapSize);
		RectForSnap rect = new RectForSnap(0, 0, bitmapSize.width, bitmapSize.height, srcImageMatrix);
		boolean x = trySnap(cropImageMatrix, dx, dy, rect, new RectForSnap(0, 0, bitmapSize.width, bitmapSize.height, cropImageMatrix), true);
		boolean y = trySnap(cropImageMatrix, dx, dy, rect, new RectForSnap(0, 0, bitmapSize.width, bitmapSize.height, cropImageMatrix), false);
		return x || y;
	}

	public boolean trySnap(float dx, float dy, RectF rectF, Matrix m, Size size) {
		bitmapSize.set(size);
		// Wraps rectF itself as the reference without copying it; m is the matrix that moves.
		RectForSnap rect = new RectForSnap(rectF);
		boolean x = trySnap(m, dx, dy, rect, new RectForSnap(0, 0, size.width, size.height, m), true);
		boolean y = trySnap(m, dx, dy, rect, new RectForSnap(0, 0, size.width, size.height, m), false);
		return x || y;
	}

	public boolean trySnap(float dx, float dy, RectF rect, RectF screen) {
		// Treats screen as the moving rectangle by encoding its top-left corner in a translation
		// matrix, with rect unchanged as the reference.
		this.bitmapSize.set((int) screen.width(), (int) screen.height());
		Matrix m = new Matrix();
		m.setTranslate(screen.left, screen.top);
		RectForSnap rect2 = new RectForSnap(rect.left, rect.top, rect.right, rect.bottom, new Matrix());
		boolean x = trySnap(m, dx, dy, rect2, new RectForSnap(0, 0, screen.width(), screen.height(), m), true);
		boolean y = trySnap(m, dx, dy, rect2, new RectForSnap(0, 0, screen.width(), screen.height(), m), false);
		// Moves screen in place to the resulting translation. m starts at the screen position.
		float[] values = new float[9];
		m.getValues(values);
		screen.offsetTo(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
		return x || y;
	}

	private enum SnapSide {
		LEFT, TOP, RIGHT, BOTTOM, NONE
	}

	private class RectForSnap {
		private RectF rect;

		public RectForSnap(float left, float top, float right, float bottom, Matrix matrix) {
			this.rect = new RectF(left, top, right, bottom);
			matrix.mapRect(rect);
		}

		public RectForSnap(RectF rectF) {
			this.rect = rectF;
		}

		public float get(SnapSide side) {
			// NONE maps to 0.
			return side == SnapSide.LEFT ? rect.left : side == SnapSide.TOP ? rect.top : side == SnapSide.RIGHT ? rect.right : side == SnapSide.BOTTOM ? rect.bottom : 0;
		}
	}

}
