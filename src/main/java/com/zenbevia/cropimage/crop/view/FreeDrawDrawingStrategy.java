/*
 * Lets the user draw closed freehand loops over an image view and keeps them as crop regions.
 * onTouchEvent passes strokes to the PaintBrush base, and while the finger moves checkConnection
 * decides whether the stroke may be closed. On ACTION_UP, addPath closes the stroke and stores it
 * in pathContainer together with the view matrix at that moment. onDraw repaints the stored loops
 * rescaled to the current matrix, which setCurrentImageViewMatrix must keep up to date, and washes
 * out the area outside them. The stored loops back the crop output, edit params and saved state;
 * clear, undo and null markers in pathContainer decide which loops are active.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenbevia.cropimage.crop.helper.TouchHelper;
import com.zenbevia.cropimage.crop.model.FreeDrawPathInfo;
import com.zenbevia.cropimage.crop.model.FreeDrawPathInfoSaveInstance;
import com.zenbevia.cropimage.crop.model.PathItem;
import com.zenbevia.cropimage.crop.model.PhotoStampEditParam;
import com.zenbevia.cropimage.crop.model.PointF;
import com.zenbevia.cropimage.crop.model.PointItem;
import com.zenbevia.cropimage.crop.other.PaintBrush;

import java.util.ArrayList;
import java.util.List;

public class FreeDrawDrawingStrategy extends PaintBrush implements
		FreeDrawStrategy {

	private static final String PRAM_PATH_INFO_SAVE_LIST = "paramPathInfoSaveList";

	/**
	 * Stroke widths for the in-progress line, chosen in onDraw: thinner while the stroke can be
	 * closed, thicker while it cannot.
	 */
	private static final int CONNECTED_LINE_THICKNESS = 3;
	private static final int DRAWING_LINE_THICKNESS = 4;
	/**
	 * Set to 120 raw pixels in the constructor. The stroke end must come within this distance of
	 * its start, and the stroke's bounds must first reach half of it.
	 */
	private int connectionDistance = 0;

	private boolean ableToConnection = false; // 이 값을 갖고
												// 선과 선 연결여부
												// 판별
	private boolean isTouchMove = false;
	/**
	 * Latches true once the stroke's bounds reach half of connectionDistance, and is reset on
	 * ACTION_UP. After that, checkConnection also accepts an end that lies inside the stored
	 * loops.
	 */
	private boolean isSatisfiedDistance = false;
	// 지금까지 그린 선과 이미지 뷰의 크기 변화를 기록하기 위해 필요한
	// 컨테이너 변수
	private ArrayList<FreeDrawPathInfo> pathContainer = new ArrayList<FreeDrawPathInfo>();

	private final Paint connectionPaint = new Paint();
	/**
	 * Translucent white that covers everything outside the loops; previewPaint is opaque white and
	 * is used instead in preview mode.
	 */
	private final Paint outsidePaint = new Paint();
	private final Paint dashPaint = new Paint();
	private final Paint previewPaint = new Paint();

	/**
	 * Copy of the image view matrix; each stored loop's matrix is compared against it to rescale
	 * that loop.
	 */
	private Matrix currentMatrix = new Matrix();
	private boolean previewMode = false;
	/**
	 * Compared with touchSlop to set isTouchMove, and clipPath skips all work while isTouchMove is
	 * set.
	 */
	private PointF touchDownCoord = new PointF();

	private int touchSlop = 0;

	public class PathInfoSaveInstance {
		public float[] matrixValues = new float[9];
		public ArrayList<PointF> pathList;
	}

	private final int CONNECTD_COLOR = Color.GREEN;
	private final int CONNECTIONG_COLOR = 0xfffe5f52;

	/**
	 * Scratch objects shared by getComputedMatrix, getTransformPath and getCropPathItem; the
	 * matrix and path those methods return are overwritten by the next call, so callers must use
	 * them at once.
	 */
	private float[] matrixValues1 = new float[9];
	private float[] matrixValues2 = new float[9];
	private Matrix computedMatrix = new Matrix();
	private RectF computedRect = new RectF();
	private Path transformPath = new Path();
	private float[] points = new float[2];

	public FreeDrawDrawingStrategy(Context context) {
		resetPath(false);
		setThickness(6);
		setColor(CONNECTIONG_COLOR);

		connectionPaint.setStrokeWidth(6);
		connectionPaint.setColor(CONNECTD_COLOR);
		setPaintDefaultProperties(connectionPaint);

		dashPaint.setStrokeWidth(CONNECTED_LINE_THICKNESS);
		dashPaint.setColor(Color.GREEN);
		setPaintDefaultProperties(dashPaint);
		dashPaint
				.setPathEffect(new DashPathEffect(new float[] { 6, 6, 6, 6 }, 2));

		outsidePaint.setColor(0xccffffff);
		previewPaint.setColor(0xffffffff);

		connectionDistance = 120;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setIgnoreForceTouchDown(true);
	}

	/**
	 * Runs on ACTION_UP. A stroke that cannot be closed is dropped by the clearPath that follows.
	 */
	private void addPath() {
		if (!ableToConnection || pathList.isEmpty()) {
			return;
		}

		// Appending the first point makes the stored point list end where it starts, and
		// getCropPathItem marks that last point with Z.
		PointF firstPointF = pathList.get(0);
		pathList.add(firstPointF);
		path.lineTo(firstPointF.xPos, firstPointF.yPos);

		boolean isItemNotFit = false;
		do {
			// The merged path holds only the stored loops, not the new one. The new loop is kept
			// only if some point lies outside them. With an empty container the region is empty,
			// so the first point fails and the loop is stored; a loop drawn wholly inside an
			// existing loop is discarded.
			Path tempPath = getMergedPath();
			RectF bound = new RectF();
			tempPath.computeBounds(bound, true);
			Region region = new Region();
			region.setPath(tempPath, new Region((int) bound.left,
					(int) bound.top, (int) bound.right, (int) bound.bottom));

			for (PointF pointF : pathList) {
				if (!region.contains((int) pointF.xPos, (int) pointF.yPos)) {
					isItemNotFit = true;
					break;
				}
			}

			if (isItemNotFit) {
				pathContainer.add(new FreeDrawPathInfo(path, currentMatrix,
						pathList));
			}
		} while (false);
	}

	/**
	 * Example: with bounds 200×80 and the end 100 px from the start, max 200 ≥ 60 and 100 ≤ 120,
	 * so the result is true.
	 */
	private boolean checkConnection(float x, float y) { // 선과 선 간의 거리가 멀지 않은
														// 경우
														// 최초로 그려진 path와
														// 현재 그려지는
														// 점이 서로 영역 안에
														// 포함되면은 true
		boolean result = false;
		if (!pathList.isEmpty()) {
			PointF firstPointF = pathList.get(0);
			PointF endPointF = new PointF(x, y);
			do {
				// Once the stroke has been large enough, both ends lying inside the stored loops
				// also counts as closable, whatever the distance between them.
				if (isSatisfiedDistance) {
					Path tempPath = getMergedPath();
					RectF bound = new RectF();
					tempPath.computeBounds(bound, true);
					Region region = new Region();
					region.setPath(tempPath, new Region((int) bound.left,
							(int) bound.top, (int) bound.right,
							(int) bound.bottom));
					if (region.contains((int) firstPointF.xPos,
							(int) firstPointF.yPos)
							&& region.contains((int) endPointF.xPos,
									(int) endPointF.yPos)) {
						result = true;
						break;
					}
				}

				RectF bound = new RectF();
				path.computeBounds(bound, true);
				// Example: bounds 50×40 give max 50 < 60, so the result stays false and
				// isSatisfiedDistance is not set.
				if (Math.max(bound.width(), bound.height()) < (connectionDistance / 2)) {
					break;
				}

				isSatisfiedDistance = true;

				if (TouchHelper.spacing(firstPointF, endPointF) <= connectionDistance) {
					result = true;
				} else {
					result = false;
				}
			} while (false);
		}
		return result;
	}

	private void clipPath(View view, Canvas canvas, boolean enabled) {
		if (isTouchMove && !previewMode) {
			return; // don't clip while touch moving
		}

		canvas.save();

		// Walks from newest to oldest and stops at the null marker left by clear, so cleared loops
		// cut no holes.
		for (int i = pathContainer.size() - 1; i >= 0; i--) {
			FreeDrawPathInfo freeDrawPathInfo = pathContainer.get(i);
			if (freeDrawPathInfo == null) {
				break;
			}
			canvas.clipPath(getTransformPath(freeDrawPathInfo),
					Region.Op.DIFFERENCE);
		}

		// When enabled, nothing is drawn between save and restore, so the clips have no visible
		// effect.
		if (!enabled) {
			Rect drawingRect = new Rect();
			view.getDrawingRect(drawingRect);
			canvas.drawRect(drawingRect, previewMode ? previewPaint
					: outsidePaint);
		}

		canvas.restore();
	}

	/**
	 * Skips all drawing when the newest entry is a clear marker.
	 */
	private void drawFinishedPath(View view, Canvas canvas, boolean enabled) {
		if (pathContainer.isEmpty()) {
			return;
		}

		int lastIndex = pathContainer.size() - 1;
		FreeDrawPathInfo last = pathContainer.get(lastIndex);

		if (last == null) {
			return;
		}

		clipPath(view, canvas, enabled);

		// don't draw while preview mode
		if (previewMode) {
			return;
		}

		Path finishedPath = new Path();

		canvas.save();

		for (int i = lastIndex; i >= 0; i--) {
			FreeDrawPathInfo freeDrawPathInfo = pathContainer.get(i);
			if (freeDrawPathInfo == null) {
				break;
			}
			Path transformPath = getTransformPath(freeDrawPathInfo);
			finishedPath.addPath(transformPath);
			// The clips accumulate before the single draw, so only the part of the outline outside
			// every active loop is painted.
			canvas.clipPath(transformPath, Region.Op.DIFFERENCE);
		}

		canvas.drawPath(finishedPath, connectionPaint);

		canvas.restore();
	}

	/**
	 * Example: saved scaleX 1 and current scaleX 2 give scale 2. If the path centre maps to
	 * (100,100) under the saved matrix and to (300,250) under the current one, the result scales
	 * by 2 about (100,100) and then shifts by (200,150).
	 */
	private Matrix getComputedMatrix(Matrix currentImageViewMatrix,
			FreeDrawPathInfo freeDrawPathInfo) {
		Matrix savedMatrix = freeDrawPathInfo.matrix;
		Path savedPath = freeDrawPathInfo.path;

		currentImageViewMatrix.getValues(matrixValues1);
		savedMatrix.getValues(matrixValues2);

		float scale = matrixValues1[Matrix.MSCALE_X]
				/ matrixValues2[Matrix.MSCALE_X];

		savedPath.computeBounds(computedRect, true);

		float[] path1Point = new float[] { computedRect.centerX(),
				computedRect.centerY() };
		savedMatrix.mapPoints(path1Point);
		float[] path2Point = new float[] { computedRect.centerX(),
				computedRect.centerY() };
		currentImageViewMatrix.mapPoints(path2Point);

		float transX = path2Point[0] - path1Point[0];
		float transY = path2Point[1] - path1Point[1];

		computedMatrix.reset();
		computedMatrix.postScale(scale, scale, path1Point[0], path1Point[1]);
		computedMatrix.postTranslate(transX, transY);

		return computedMatrix;
	}

	/**
	 * Takes the union of the active loops, newest first, back to the latest null marker.
	 */
	private Path getMergedPath() {
		Path result = new Path();
		for (int i = pathContainer.size() - 1; i >= 0; i--) {
			FreeDrawPathInfo freeDrawPathInfo = pathContainer.get(i);
			if (freeDrawPathInfo == null) {
				break;
			}

			result.addPath(getTransformPath(freeDrawPathInfo));
		}
		return result;
	}

	/**
	 * Returns newest first; null when the container is empty, and an empty list when the newest
	 * entry is a null marker.
	 */
	private ArrayList<FreeDrawPathInfoSaveInstance> getPathInfoSaveInstanceList() {
		if (!pathContainer.isEmpty()) {
			ArrayList<FreeDrawPathInfoSaveInstance> list = new ArrayList<FreeDrawPathInfoSaveInstance>();

			for (int i = pathContainer.size() - 1; i >= 0; i--) {
				FreeDrawPathInfo freeDrawPathInfo = pathContainer.get(i);
				if (freeDrawPathInfo == null) {
					break;
				}
				FreeDrawPathInfoSaveInstance saveInstance = new FreeDrawPathInfoSaveInstance(
						freeDrawPathInfo.pathList, freeDrawPathInfo.matrix);
				list.add(saveInstance);
			}

			return list;
		}
		return null;
	}

	/**
	 * With an unchanged matrix the stored path itself is returned; otherwise the shared
	 * transformPath is returned.
	 */
	private Path getTransformPath(FreeDrawPathInfo freeDrawPathInfo) {

		if (currentMatrix.equals(freeDrawPathInfo.matrix)) {
			return freeDrawPathInfo.path;
		}

		Matrix computedMatrix = getComputedMatrix(currentMatrix,
				freeDrawPathInfo);
		transformPath.set(freeDrawPathInfo.path);
		transformPath.transform(computedMatrix);

		return transformPath;
	}

	/**
	 * Pushing null hides every earlier loop from all newest-to-marker walks. undo can pop the
	 * marker to restore them.
	 */
	public void clear() {
		clearPath();
		pathContainer.add(null);
	}

	public Path getCropPath() {
		return getMergedPath();
	}

	public List<PathItem> getCropPathItem(Matrix reverseCoordinateMatrix) {
		ArrayList<PathItem> result = new ArrayList<PathItem>();
		// Each active loop becomes one subpath, with every point mapped to the current view and
		// then through reverseCoordinateMatrix.
		for (int i = pathContainer.size() - 1; i >= 0; i--) {
			FreeDrawPathInfo freeDrawPathInfo = pathContainer.get(i);
			if (freeDrawPathInfo == null) {
				break;
			}

			ArrayList<PointF> pathList = freeDrawPathInfo.pathList;
			int pathListLength = pathList.size();
			for (int j = 0; j < pathListLength; j++) {
				// Recomputed for each point because postConcat changes the shared matrix, and
				// getComputedMatrix resets it first.
				Matrix computedMatrix = getComputedMatrix(currentMatrix,
						freeDrawPathInfo);
				PointF pointF = pathList.get(j);
				points[0] = pointF.xPos;
				points[1] = pointF.yPos;

				computedMatrix.postConcat(reverseCoordinateMatrix);
				computedMatrix.mapPoints(points);

				ArrayList<PointItem> pointItemList = new ArrayList<PointItem>();
				pointItemList.add(new PointItem(points[0], points[1]));

				PathItem.PathType pathType = PathItem.PathType.L;
				// Example: points A,B,C,A give M A, L B, L C, Z A.
				if (j == 0) {
					pathType = PathItem.PathType.M;
				} else if (j == (pathListLength - 1)) {
					pathType = PathItem.PathType.Z;
				}

				PathItem item = new PathItem(pathType, pointItemList);
				result.add(item);
			}
		}
		return result;
	}

	public boolean isAbleToCrop() {
		return isClearable();
	}

	/**
	 * True even when the only entry is a null marker.
	 */
	public boolean isAbleToUndo() {
		return !pathContainer.isEmpty();
	}

	public boolean isClearable() {
		int lastIndex = pathContainer.size() - 1;
		return !pathContainer.isEmpty() && pathContainer.get(lastIndex) != null;
	}

	public boolean isPreviewMode() {
		return previewMode;
	}

	public void makeEditParam(PhotoStampEditParam editParam) {
		if (editParam != null) {
			editParam.freeDrawPathInfoList = getPathInfoSaveInstanceList();
		}
	}

	public void onDraw(View view, Canvas canvas, boolean enabled) {

		// Green thin stroke while closable, red thicker stroke otherwise; these apply to the base
		// paint used by processDraw.
		boolean lastReachPivot = ableToConnection;

		if (lastReachPivot) {
			setThickness(CONNECTED_LINE_THICKNESS);
			setColor(CONNECTD_COLOR);
		} else {
			setThickness(DRAWING_LINE_THICKNESS);
			setColor(CONNECTIONG_COLOR);
		}

		drawFinishedPath(view, canvas, enabled);

		if (!previewMode) {
			super.processDraw(canvas);
		}

		// The dashed line previews the closing segment from the last point back to the first.
		if (ableToConnection && !pathList.isEmpty()) {
			PointF firstPoint = pathList.get(0);
			PointF endPoint = pathList.get(pathList.size() - 1);
			canvas.drawLine(firstPoint.xPos, firstPoint.yPos, endPoint.xPos,
					endPoint.yPos, dashPaint);
		}

		// Draws a radius-4 dot at the pen position with the base paint, and restores its style
		// afterwards.
		if (enabled && !pathList.isEmpty()) { // 그리는 path 쪽
			PointF point = pathList.get(pathList.size() - 1);
			Paint.Style style = paint.getStyle();
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawCircle(point.xPos, point.yPos, 4, paint);
			paint.setStyle(style);
		}
	}

	/**
	 * Appends to whatever the container already holds.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		ArrayList<FreeDrawPathInfoSaveInstance> list = savedInstanceState
				.getParcelableArrayList(PRAM_PATH_INFO_SAVE_LIST);
		restorePathContainer(list);
	}

	public void onSaveInstanceState(Bundle outState) {
		ArrayList<FreeDrawPathInfoSaveInstance> list = getPathInfoSaveInstanceList();
		if (list != null && !list.isEmpty()) {
			outState.putParcelableArrayList(PRAM_PATH_INFO_SAVE_LIST, list);
		}
	}

	/**
	 * ACTION_DOWN falls into ACTION_MOVE, and both fall into default, so every down and move goes
	 * to the base brush. Actions not listed go straight to default.
	 */
	public TouchResult onTouchEvent(View view, MotionEvent motionEvent,
			RectF bounds) {

		TouchResult result;

		int action = motionEvent.getAction();
		float x = motionEvent.getX();
		float y = motionEvent.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			touchDownCoord.set(x, y);
		}
		case MotionEvent.ACTION_MOVE: {
			if (!isTouchMove) {
				isTouchMove = TouchHelper.spacing(x, y, touchDownCoord.xPos,
						touchDownCoord.yPos) > touchSlop;
			}
			ableToConnection = checkConnection(x, y);
		}

		default: // 선이 그려짐을 담당하는 부분
		{
			if (previewMode) {
				result = new TouchResult(true, true);
			} else {
				boolean handled = super.processTouchEvent(view, motionEvent,
						bounds, false);
				result = new TouchResult(handled, true);
			}
			break;
		}
		// Resets the gesture flags, stores the stroke if it can be closed, then empties the
		// in-progress path.
		case MotionEvent.ACTION_UP: {
			isTouchMove = false;
			isSatisfiedDistance = false;
			addPath();
			clearPath();
			view.invalidate();
			result = new TouchResult(true, true);
			break;
		}
		}

		return result;
	}

	public void resetTouchStatus() {
		clearPath();
	}

	public void restorePathContainer(
			ArrayList<FreeDrawPathInfoSaveInstance> list) {
		if (list != null && !list.isEmpty()) {
			// Reverse iteration undoes the newest-first order of the saved list, so loops return
			// in their original order.
			for (int i = list.size() - 1; i >= 0; i--) {
				FreeDrawPathInfoSaveInstance instance = list.get(i);
				pathContainer.add(new FreeDrawPathInfo(instance.matrixValues,
						instance.pathList));
			}
		}
	}

	public void setCurrentImageViewMatrix(Matrix matrix) {
		currentMatrix.set(matrix);
	}

	/**
	 * Preview turns on only when the newest entry is an active loop.
	 */
	public void setPreviewMode(boolean on) {
		if (on) {
			int lastIndex = pathContainer.size() - 1;
			this.previewMode = on && !pathContainer.isEmpty()
					&& (pathContainer.get(lastIndex) != null);
		} else {
			this.previewMode = false;
		}
	}

	/**
	 * May remove a null marker, which brings back the loops hidden by clear.
	 */
	public void undo() {
		int size = pathContainer.size();
		if (size > 0) {
			pathContainer.remove(size - 1);
		}
	}
}
