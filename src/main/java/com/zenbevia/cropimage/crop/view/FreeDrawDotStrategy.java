/*
 * Implements a dot-based lasso for cropping. Taps add main dots, and each pair of neighbouring
 * main dots gets a middle dot that bends the segment between them into a quadratic curve. Joining
 * the last dot to the first closes a shape that can then be cropped, previewed or dragged as a
 * whole. onTouchEvent sends ACTION_DOWN to a hit test (main dots first, then middle dots, then the
 * inside of a closed shape), ACTION_MOVE to dot or shape movement, and ACTION_UP to adding or
 * connecting dots, followed by at most one undo snapshot per gesture. Every dot stores the view
 * position where it was placed together with the image matrix current at that moment, and
 * getComputedPoint maps it through the latest matrix so dots follow zoom and pan. The two lists
 * stay in step: middle entry i belongs to the segment from main entry i to i+1, and a closed shape
 * repeats the first main position as the last entry.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenbevia.cropimage.R;
import com.zenbevia.cropimage.crop.helper.DensityUtil;
import com.zenbevia.cropimage.crop.helper.TouchHelper;
import com.zenbevia.cropimage.crop.model.FreeDrawPointInfo;
import com.zenbevia.cropimage.crop.model.FreeDrawPointInfoSaveInstance;
import com.zenbevia.cropimage.crop.model.PathItem;
import com.zenbevia.cropimage.crop.model.PhotoStampEditParam;
import com.zenbevia.cropimage.crop.model.PointF;
import com.zenbevia.cropimage.crop.model.PointItem;
import com.zenbevia.cropimage.crop.other.Option;
import com.zenbevia.cropimage.crop.other.PaintBrush;
import com.zenbevia.cropimage.crop.other.ResType;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Uses paint, clearPath and processTouchEvent from PaintBrush; any event this class does not
 * consume is handed to processTouchEvent.
 */
public class FreeDrawDotStrategy extends PaintBrush implements FreeDrawStrategy {

	/** 한 개의 엔드 포인트 기준으로 마커를 연결해주는 distance */
	private static final int DOT_CONNECT_DISTANCE = 3;

	/** pointContainer에 있는 MainDot 최소 갯수 */
	private static final int MIN_PATH_SIZE_FOR_DOT_MOVE_CONNECTION = 3;

	/**
	 * Smallest dot count that forceConnection() will close by a tap on the start dot; size minus
	 * this value is also the index of the dot before the newest one in touchUp().
	 */
	private static final int MIN_PATH_SIZE_FOR_DOT_CONNECTION = 2;

	private static final int NORMAL_LINE_THICKNESS = 3;

	private static final int RELATED_LINE_THICKNESS = 4;

	/**
	 * Marks "nothing hit" both in hitInfo and in the hit-test results.
	 */
	protected static final int NO_HIT = -1;

	/**
	 * Half the side of the square hit zone around a main dot, in view pixels, so a touch inside a
	 * 64 by 64 box counts; the same box decides whether a dragged end dot snaps onto the opposite
	 * end.
	 */
	private static final int MAIN_DOT_TOLERANCE = 32;

	/**
	 * Bundle keys used by the one-argument save and restore methods.
	 */
	private static final String PRAM_POINT_INFO_SAVE_LIST = "paramPointInfoSaveList";

	private static final String PRAM_MID_POINT_INFO_SAVE_LIST = "paramMidPointInfoSaveList";

	/**
	 * Half the side of the hit zone around a middle dot, giving a 40 by 40 box.
	 */
	private static final int MIDDLE_DOT_TOLERANCE = 20;

	/**
	 * Notified on every dot move, before the view is invalidated.
	 */
	private FreeDrawView.OnBitmapClearListener bitmapClearListener;

	/**
	 * 마커가 터치된 정보 (HitInfo.type, HitInfo.index 값을 설정해준다)
	 */
	class HitInfo {
		public HitInfo() {
			this.type = HitType.NONE;
			this.index = NO_HIT;
		}

		/**
		 * Set by touchDown, read during ACTION_MOVE and ACTION_UP, and reset at the end of every
		 * touchUp and by resetTouchStatus.
		 */
		public HitType type;

		/**
		 * Index into pointContainer for MAIN_DOT and into middlePointContainer for MIDDLE_DOT.
		 */
		public int index;

		public void reset() {
			type = HitType.NONE;
			index = NO_HIT;
		}

		public void set(HitType type, int index) {
			this.type = type;
			this.index = index;
		}
	}

	/** hitInfo.type 을 위한 enum */
	protected enum HitType {
		MAIN_DOT, MIDDLE_DOT, NONE
	}

	/** 드래깅 up/down 시 움직임을 체크하기 위해 */
	private int touchSlop = 0;

	/**
	 * Main dots in placement order; for a closed shape the last entry holds the same position as
	 * the first.
	 */
	protected ArrayList<FreeDrawPointInfo> pointContainer = new ArrayList<FreeDrawPointInfo>();

	/** 마커와 마커 사이의 Middle Point 정보 */
	private ArrayList<FreeDrawPointInfo> middlePointContainer = new ArrayList<FreeDrawPointInfo>();

	/** 마커 언두를 위한 Stack */
	private Stack<ArrayList<FreeDrawPointInfo>> pointUndoStack = new Stack<ArrayList<FreeDrawPointInfo>>();

	/**
	 * Pushed and popped together with pointUndoStack, so both stacks always hold the same number
	 * of entries.
	 */
	private Stack<ArrayList<FreeDrawPointInfo>> middlePointUndoStatck = new Stack<ArrayList<FreeDrawPointInfo>>();

	/**
	 * Snapshot of both lists taken at the first change in a gesture; it is filled only while
	 * empty, so later moves in the same gesture keep the pre-gesture state, and it is emptied
	 * after each ACTION_UP.
	 */
	private ArrayList<FreeDrawPointInfo> pointUndoBackupContainer = new ArrayList<FreeDrawPointInfo>();

	private ArrayList<FreeDrawPointInfo> middlePointUndoBackupContainer = new ArrayList<FreeDrawPointInfo>();

	/**
	 * Strokes the segments attached to the held dot.
	 */
	protected final Paint relatedLinePaint = new Paint();

	/**
	 * Shades the area outside a closed shape while editing; previewPaint replaces it in preview
	 * mode.
	 */
	protected final Paint outsidePaint = new Paint();

	protected final Paint previewPaint = new Paint();

	/** setCurrentImageViewMatrix()로 전달된 ImageMatrix **/
	private Matrix currentMatrix = new Matrix();

	/**
	 * 마커가 터치된 정보
	 */
	protected HitInfo hitInfo = new HitInfo();

	/**
	 * Position of the last ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
	 */
	private PointF prevMainDotPoint = new PointF();

	/** 시작/끝 마커간의 연결 상태 */
	protected boolean isFirstAndLastDotConnected = false;

	/**
	 * Set only through setPreviewMode; when true, lines and dots are not drawn.
	 */
	private boolean previewMode = false;

	/**
	 * When false, middle dots are neither drawn nor hit-tested, but they still shape the curves.
	 */
	protected boolean useMiddleDot = true;

	/**
	 * midPointCoord를 구할때 필요하다. (수행시간 절감 차원에서 재활용)
	 * 
	 * @see FreeDrawDotStrategy#getComputedMatrix(Matrix, FreeDrawPointInfo)
	 */
	private float[] matrixValues1 = new float[9];

	/**
	 * Also reused by updatePosition, so neither scratch array holds meaningful data between calls.
	 */
	private float[] matrixValues2 = new float[9];

	/**
	 * Shared result of getComputedMatrix; each call resets and rebuilds it, and getComputedPoint
	 * may concatenate onto it.
	 */
	private Matrix computedMatrix = new Matrix();

	/**
	 * midPointCoord를 구할때 필요하다. (수행시간 절감 차원에서 재활용)
	 * 
	 * @see FreeDrawDotStrategy#getComputedPoint(FreeDrawPointInfo, Matrix)
	 */
	private float[] points = new float[2];

	/** clipPath()를 위함 */
	protected Path drawingPath = new Path();
	/**
	 * Reused for every highlighted segment drawn by drawPressedPath.
	 */
	protected Path pressedDrawingPath = new Path();

	// 시작 마커 애니메이션 관련 변수
	private float animationLength = 0.f;

	/**
	 * +1 makes animationLength grow, which shrinks the start dot; -1 makes it grow back.
	 */
	private int animationDirection = 1;

	/**
	 * True while the start dot pulses; recomputed after taps, dot moves and undo.
	 */
	private boolean startAnimation = false;

	/**
	 * Pixel distance within which the last dot must lie from the first for the pulse to run.
	 */
	private int animationDistance = 0;

	/**
	 * Set by clear() so that the next pushUndoStatck adds an empty entry first.
	 */
	private boolean isClear = false;

	// touch한 shape 움직이기 관련 변수
	private PointF oldTouchPoint = new PointF();

	/**
	 * Set when ACTION_DOWN lands inside a closed shape and cleared at ACTION_UP; while set, touch
	 * coordinates are not clamped.
	 */
	private boolean ableToMoveShape = false;

	// 마커 Drawable
	private Drawable startMainDot;
	private Drawable pressedMainDot;
	private Drawable normalMainDot;
	private Drawable middleDot;
	private Drawable pressedMiddleDot;

	/**
	 * Loads every dot drawable from one resource, sets up the highlight paint, and converts the
	 * system touch slop and a 66.67 dp pulse range into pixels.
	 */
	public FreeDrawDotStrategy(Context context) {
		resetPath(false);
		setThickness(NORMAL_LINE_THICKNESS);
		setColor(Color.parseColor("#ffe69d5a"));

		relatedLinePaint.setStrokeWidth(RELATED_LINE_THICKNESS);
		relatedLinePaint.setColor(Color.parseColor("#fffd4646"));

		setPaintDefaultProperties(relatedLinePaint);

		Resources resources = context.getResources();
		Drawable startMainDotBase = resources.getDrawable(R.mipmap.c_draw_icon_layer00_skin_flat);
		this.startMainDot = ResType.updateDrawableIfLayerDrawable(Option.STATELESS, startMainDotBase);
		this.pressedMainDot = ResType.updateDrawableIfLayerDrawable(Option.STATELESS, startMainDotBase);
		this.normalMainDot = ResType.updateDrawableIfLayerDrawable(Option.STATELESS, startMainDotBase);
		Drawable middleDotBase = resources.getDrawable(R.mipmap.c_draw_icon_layer00_skin_flat);
		this.middleDot = middleDotBase;
		this.pressedMiddleDot = middleDotBase;

		outsidePaint.setColor(Color.parseColor("#ccffc9c7"));
		previewPaint.setColor(Color.parseColor("#ffffc9c7"));

		// A release farther than this from the down position counts as a drag and adds no dot.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		animationDistance = DensityUtil.dip2px(context, 66.66998f);
	}

	/**
	 * 마커 애니메이션 여부 check
	 * 
	 * @return 애니메이션 여부
	 */
	private boolean checkMainDotAnimatable() {
		// Returns true, so the start dot pulses, when there are at least two dots, the first and
		// last differ, and they lie within animationDistance of each other. With exactly two dots
		// it stays false while the only middle dot is missing or still at the straight midpoint,
		// because closing two dots over a straight segment encloses nothing. For example, dots
		// (0,0) and (40,0) with the middle at (20,0) give false, while moving the middle to
		// (20,30) gives true if 40 px is within range.
		boolean result = false;

		if (pointContainer.size() > 1) {
			PointF firstPoint = getComputedPoint(pointContainer.get(0));
			PointF lastPoint = getComputedPoint(pointContainer.get(pointContainer.size() - 1));

			if (!firstPoint.equals(lastPoint)) {
				if (pointContainer.size() == 2) {
					PointF midPoint = TouchHelper.midPointF(firstPoint, lastPoint);
					if (middlePointContainer.isEmpty()
							|| midPoint.equalsInt(getComputedPoint(middlePointContainer.get(0)))) {
						return result;
					}
				}

				boolean betweenDistance = TouchHelper.spacing(firstPoint, lastPoint) > animationDistance;

				result = !betweenDistance;
			}
		}

		return result;
	}

	/**
	 * Empties the snapshot so the next gesture captures a fresh one.
	 */
	private void clearUndoBackupContainer() {
		pointUndoBackupContainer.clear();
		middlePointUndoBackupContainer.clear();
	}

	/**
	 * View의 영역 중에서 사용자가 입력한 영역을 제외한다. (preview = true : 미리보기 용)
	 * 
	 * @param view
	 * @param canvas
	 */
	private void clipPath(View view, Canvas canvas) {
		// Only a closed shape is masked: the DIFFERENCE clip excludes the inside of drawingPath,
		// so the rectangle fill lands only outside it, and save/restore keep the clip from
		// affecting the lines and dots drawn afterwards.
		if (isFirstAndLastDotConnected) {
			canvas.save();

			Rect outsideRect = new Rect();
			view.getDrawingRect(outsideRect);

			canvas.clipPath(drawingPath, Region.Op.DIFFERENCE);

			canvas.drawRect(outsideRect, previewMode ? previewPaint : outsidePaint);

			canvas.restore();
		}
	}

	private void curveMiddleDot(float curX, float curY) {
		// Stores the touch position as is and replaces the dot's matrix with currentMatrix, so
		// getComputedPoint returns exactly (curX, curY) until the image matrix changes.
		FreeDrawPointInfo midPoint = middlePointContainer.get(hitInfo.index);
		PointF midCoord = midPoint.point;
		Matrix midPointMatrix = midPoint.matrix;

		midCoord.set(curX, curY);
		midPointMatrix.set(currentMatrix);
	}

	/**
	 * 마커 점 그리기
	 * 
	 * @param view
	 * @param canvas
	 */
	private void drawMainDot(View view, Canvas canvas) {
		// Dots are centred on their computed point using half their intrinsic size; a null
		// drawable skips that dot. While startAnimation is set, the first dot is drawn by
		// setMainDotAnimation and the view is invalidated each frame to keep the pulse running;
		// otherwise the pulse state is reset so the next pulse starts at full size.
		if (!previewMode) {
			int size = pointContainer.size();

			for (int index = 0; index < size; index++) {
				PointF point = getComputedPoint(pointContainer.get(index));

				Drawable dot = getMainDotDrawable(index, size);

				if (dot != null) {
					int drawWidth = dot.getIntrinsicWidth() / 2;
					int drawHeight = dot.getIntrinsicHeight() / 2;

					if (index == 0) {
						if (startAnimation) {
							// 시작 마커 애니메이션
							setMainDotAnimation(canvas, dot, point, drawWidth, drawHeight);
							view.invalidate();
							continue;
						} else {
							animationLength = 0;
							animationDirection = 1;
						}
					}
					dot.setBounds((int) (point.xPos - drawWidth), (int) (point.yPos - drawHeight), (int) (point.xPos + drawWidth),
							(int) (point.yPos + drawHeight));

					dot.draw(canvas);
				}
			}
		}
	}

	/**
	 * 마커 셀 그리기
	 * 
	 * @param canvas
	 */
	private void drawMiddleDot(Canvas canvas) {
		// The drawable for each middle dot is chosen by isMiddleDotPressed; nothing is drawn in
		// preview mode or when useMiddleDot is off.
		if (!previewMode && useMiddleDot) {
			int size = middlePointContainer.size();

			for (int index = 0; index < size; index++) {
				PointF point = getComputedPoint(middlePointContainer.get(index));

				Drawable dot = isMiddleDotPressed(index, size) ? pressedMiddleDot : middleDot;

				int drawWidth = dot.getIntrinsicWidth() / 2;
				int drawHeight = dot.getIntrinsicHeight() / 2;

				dot.setBounds((int) (point.xPos - drawWidth), (int) (point.yPos - drawHeight), (int) (point.xPos + drawWidth),
						(int) (point.yPos + drawHeight));

				dot.draw(canvas);
			}
		}
	}

	/**
	 * Uses the same control-point formula as makeDrawingPath, so the highlight lies exactly on the
	 * drawn curve.
	 */
	private void drawPressedPath(Canvas canvas, int startPointIndex, int midPointIndex, int endPointIndex) {
		PointF startPoint = getComputedPoint(pointContainer.get(startPointIndex));
		PointF endPoint = getComputedPoint(pointContainer.get(endPointIndex));
		PointF midPoint = getComputedPoint(middlePointContainer.get(midPointIndex));

		PointF cp = getCurveControllPoint(midPoint.xPos, midPoint.yPos, startPoint, endPoint);

		pressedDrawingPath.reset();
		pressedDrawingPath.moveTo(startPoint.xPos, startPoint.yPos);
		pressedDrawingPath.quadTo(cp.xPos, cp.yPos, endPoint.xPos, endPoint.yPos);

		canvas.drawPath(pressedDrawingPath, relatedLinePaint);
	}

	/**
	 * 시작 마커를 거의 움직이지 않고 놓았을 때 끝 포인트에서 시작점으로 추가 연결
	 * 
	 * @return false if there was nothing to do, true otherwise
	 */
	private boolean forceConnection() {
		// Closes the shape after a tap in place on the start dot. It appends a copy of the first
		// position as the new last dot and places a middle dot at the straight midpoint between
		// the old last dot and the first. It is only reached with hitInfo.index 0; with a single
		// dot neither branch applies and it returns false.
		int size = pointContainer.size();

		PointF lastCoord = getComputedPoint(pointContainer.get(size - 1));
		PointF firstCoord = getComputedPoint(pointContainer.get(hitInfo.index));

		PointF midPoint = TouchHelper.midPointF(lastCoord, firstCoord);

		// 한 개 포인트만 연결하면 fill을 할 수 없기 때문에 두개 이상이어야 한다.
		if (size == MIN_PATH_SIZE_FOR_DOT_CONNECTION) {
			// With two dots the closing segment would run over the existing one unless that one is
			// curved, so closing requires middle dot 0 to have moved off the midpoint, as compared
			// by equalsInt.
			PointF existingPoint = getComputedPoint(middlePointContainer.get(hitInfo.index));

			if (!midPoint.equalsInt(existingPoint)) {
				isFirstAndLastDotConnected = true;
				pointContainer.add(new FreeDrawPointInfo(firstCoord, currentMatrix));
				middlePointContainer.add(new FreeDrawPointInfo(midPoint, currentMatrix));

				return true;
			}
		} else if (size > MIN_PATH_SIZE_FOR_DOT_CONNECTION) {
			isFirstAndLastDotConnected = true;
			pointContainer.add(new FreeDrawPointInfo(firstCoord, currentMatrix));
			middlePointContainer.add(new FreeDrawPointInfo(midPoint, currentMatrix));

			return true;
		}

		return false;
	}

	/**
	 * 시작 또는 끝 마커를 반대쪽 끝 마커 근처로 옮겼을 때 두 마커를 연결한다.
	 * 
	 * @param index
	 *            움직인 마커(첫번째 또는 마지막)의 index
	 * @param targetIndex
	 *            연결할 반대쪽 끝 마커의 index
	 * @param preTarget
	 *            midPointContainer에서 움직일 셀의 이전 포인트
	 * @param midCurrentTarget
	 *            움직일 셀의 index
	 * @param postTarget
	 *            midPointContainer에서 움직일 셀의 다음 포인트
	 * @return 연결 여부
	 */
	private boolean forceConnection(int index, int targetIndex, int preTarget, int midCurrentTarget, int postTarget) {
		// Snaps a dragged end dot onto the opposite end when it is released inside the
		// MAIN_DOT_TOLERANCE box around that end. The moved entry is replaced by one at the
		// target's position, and the middle dot of the moved segment is re-centred only if it
		// still sat on the straight midpoint, so a curved segment keeps its bend.
		PointF current = getComputedPoint(pointContainer.get(index));
		PointF lastCoord = getComputedPoint(pointContainer.get(targetIndex));

		// distance 적용하여 마지막 포인트와 시작, 끝 점 연결
		RectF mainDotTolerance = this.getClickableRect(lastCoord, MAIN_DOT_TOLERANCE);
		boolean hit = mainDotTolerance.contains(current.xPos, current.yPos);

		if (hit) {
			PointF preCoord = getComputedPoint(pointContainer.get(preTarget)); // Pre Coord 위치값
			PointF nextCoord = getComputedPoint(pointContainer.get(postTarget)); // Post Coord 위치값

			// 이동전 PathContainer의 index에 해당하는 선분(좌표1, 좌표 2)테이블의 midPointi좌표
			FreeDrawPointInfo middlePoint = middlePointContainer.get(midCurrentTarget);
			PointF prevMidCoord = getComputedPoint(middlePoint);

			// Straight midpoint between the preTarget and postTarget dots, one of which is the
			// moved dot at its release position; for example, (0,0) and (100,0) give (50,0).
			PointF exchangeMidCoord = TouchHelper.midPointF(preCoord, nextCoord);

			boolean isDefaultMidCoord = prevMidCoord.equalsInt(exchangeMidCoord);
			// If the middle dot was still at that default, it is recomputed with the snapped
			// target position in place of the moved dot, so it becomes the midpoint of the final
			// segment.
			if (isDefaultMidCoord) {
				if (index == 0) {
					exchangeMidCoord.set(TouchHelper.midPointF(lastCoord, nextCoord));
				} else {
					exchangeMidCoord.set(TouchHelper.midPointF(preCoord, lastCoord));
				}
			}

			int size = pointContainer.size();
			// With three dots, closing leaves two segments between the same two positions. If the
			// new middle would coincide with the other middle, both trace one curve and enclose
			// nothing, so the connection is refused.
			if (size == 3) {
				// fill을 위해서는 최소 세개의 포인트가 필요한데 세개중 (처음, 끝으로 연결하고 남은 포인트)의 좌표가 다른 포인트중 선분의 중간 좌표와 같은 경우는 fill이 될수 없기 때문에 적용 안한다.
				int otherIndex = index == 0 ? 1 : 0;

				FreeDrawPointInfo otherMidCoord = middlePointContainer.get(otherIndex);
				PointF fillCheckPoint = getComputedPoint(otherMidCoord);

				if (!exchangeMidCoord.equalsInt(fillCheckPoint)) {
					isFirstAndLastDotConnected = true;

					if (isDefaultMidCoord) {
						middlePoint.point.set(exchangeMidCoord);
						middlePoint.matrix.set(currentMatrix);
					}
					// Remove then add at the same index replaces the entry while keeping the list
					// order.
					pointContainer.remove(index);
					pointContainer.add(index, new FreeDrawPointInfo(lastCoord, currentMatrix));

					return true;
				}
			} else {
				isFirstAndLastDotConnected = true;

				if (isDefaultMidCoord) {
					middlePoint.point.set(exchangeMidCoord);
					middlePoint.matrix.set(currentMatrix);
				}
				pointContainer.remove(index);
				pointContainer.add(index, new FreeDrawPointInfo(lastCoord, currentMatrix));

				return true;
			}
		}

		return false;
	}

	/**
	 * Square of side 2 × tolerance centred on the target.
	 */
	private RectF getClickableRect(PointF target, int tolerance) {
		return new RectF(target.xPos - tolerance, target.yPos - tolerance, target.xPos + tolerance, target.yPos + tolerance);
	}

	/**
	 * Builds the matrix that carries a point stored under info.matrix into the space of the given
	 * matrix. It scales by the ratio of the two x-scale entries about the point as info.matrix
	 * maps it, then shifts by the gap between where the two matrices map the point. Only the x
	 * scales are read, and the same ratio is applied to both axes. When both matrices are equal,
	 * the scale is 1 and the shift is 0, so the stored point comes back unchanged.
	 */
	private Matrix getComputedMatrix(Matrix matrix, FreeDrawPointInfo info) {
		Matrix infoMatrix = info.matrix;
		PointF point = info.point;

		matrix.getValues(matrixValues1);
		infoMatrix.getValues(matrixValues2);

		float scale = matrixValues1[Matrix.MSCALE_X] / matrixValues2[Matrix.MSCALE_X];

		float[] orignPoints = new float[] { point.xPos, point.yPos };
		infoMatrix.mapPoints(orignPoints);

		float[] movedPoints = new float[] { point.xPos, point.yPos };
		matrix.mapPoints(movedPoints);

		float tx = movedPoints[0] - orignPoints[0];
		float ty = movedPoints[1] - orignPoints[1];

		computedMatrix.reset();
		computedMatrix.postScale(scale, scale, orignPoints[0], orignPoints[1]);
		computedMatrix.postTranslate(tx, ty);
		return computedMatrix;
	}

	/**
	 * In a closed shape the first and last dots share one position, so index 0 gets null and is
	 * skipped unless it is the held dot, and the last dot shows as pressed when either end is
	 * held.
	 */
	private Drawable getConnectedMainDotDrawable(int index, int size) {
		Drawable dot = null;

		if (hitInfo.type == HitType.MAIN_DOT) {
			if (index == size - 1 && (hitInfo.index == 0 || hitInfo.index == size - 1)) {
				dot = pressedMainDot;
			} else if (hitInfo.index == index) {
				dot = pressedMainDot;
			} else if (index != 0) {
				dot = normalMainDot;
			}
		} else {
			dot = index == 0 ? null : normalMainDot;
		}

		return dot;
	}

	/**
	 * Chooses the control point so the quadratic curve passes through the middle dot at its
	 * halfway point, since that point is (start + 2·control + end)/4. Example: start (0,0), end
	 * (10,0), mid (5,5) gives control (5,10), and the curve's halfway point is (5,5).
	 */
	private PointF getCurveControllPoint(float midCurX, float midCurY, PointF startPoint, PointF endPoint) {
		float x = (2 * (midCurX)) - (startPoint.xPos + endPoint.xPos) / 2;
		float y = (2 * (midCurY)) - (startPoint.yPos + endPoint.yPos) / 2;

		return new PointF(x, y);
	}

	/**
	 * Picks the nearest dot whose box contains the touch; a later dot replaces the pick only when
	 * strictly closer, so a tie keeps the lower index. In a closed shape the coinciding first and
	 * last dots therefore resolve to index 0, which moveMainDot treats as moving both.
	 */
	private int getHitMainDotIndex(float curX, float curY) {
		float prevDistance = 0;
		int index = NO_HIT;

		int size = pointContainer.size();
		for (int i = 0; i < size; i++) {
			PointF point = getComputedPoint(pointContainer.get(i));
			RectF tolerancer = getClickableRect(point, MAIN_DOT_TOLERANCE);

			if (tolerancer.contains(curX, curY)) {
				if (index == NO_HIT) {
					index = i;
					prevDistance = TouchHelper.spacing(curX, curY, point.xPos, point.yPos);
				} else {
					float distance = TouchHelper.spacing(curX, curY, point.xPos, point.yPos);

					if (distance < prevDistance) {
						prevDistance = distance;
						index = i;
					}
				}
			}
		}

		return index;
	}

	/**
	 * Same nearest-hit rule as for main dots, using the smaller middle-dot box; it always misses
	 * when useMiddleDot is off.
	 */
	private int getHitMiddleDotIndex(float curX, float curY) {
		int index = NO_HIT;

		if (!useMiddleDot)
			return index;

		float prevDistance = 0;

		int size = middlePointContainer.size();
		for (int i = 0; i < size; i++) {
			PointF point = getComputedPoint(middlePointContainer.get(i));
			RectF tolerancer = getClickableRect(point, MIDDLE_DOT_TOLERANCE);

			if (tolerancer.contains(curX, curY)) {
				if (index == NO_HIT) {
					index = i;
					prevDistance = TouchHelper.spacing(curX, curY, point.xPos, point.yPos);
				} else {
					float distance = TouchHelper.spacing(curX, curY, point.xPos, point.yPos);

					if (distance < prevDistance) {
						prevDistance = distance;
						index = i;
					}
				}
			}
		}

		return index;
	}

	/**
	 * Before closing, the first dot uses startMainDot and the held dot uses pressedMainDot; after
	 * closing, the choice moves to getConnectedMainDotDrawable.
	 */
	private Drawable getMainDotDrawable(int index, int size) {
		Drawable dot = null;

		if (isFirstAndLastDotConnected) {
			dot = getConnectedMainDotDrawable(index, size);
		} else if (hitInfo.type == HitType.MAIN_DOT && hitInfo.index == index) {
			dot = pressedMainDot;
		} else {
			dot = index == 0 ? startMainDot : normalMainDot;
		}

		return dot;
	}

	/**
	 * Returns null rather than an empty list when there are no middle dots.
	 */
	private ArrayList<FreeDrawPointInfoSaveInstance> getMidPointInfoSaveInstanceList() {
		ArrayList<FreeDrawPointInfoSaveInstance> result = null;

		if (!middlePointContainer.isEmpty()) {
			result = new ArrayList<FreeDrawPointInfoSaveInstance>();

			for (FreeDrawPointInfo info : middlePointContainer) {
				result.add(new FreeDrawPointInfoSaveInstance(info.point, info.matrix));
			}
		}

		return result;
	}

	/**
	 * Returns null rather than an empty list when there are no main dots; onSaveInstanceState and
	 * makeEditParam pass that through.
	 */
	private ArrayList<FreeDrawPointInfoSaveInstance> getPointInfoSaveInstanceList() {
		ArrayList<FreeDrawPointInfoSaveInstance> result = null;

		if (!pointContainer.isEmpty()) {
			result = new ArrayList<FreeDrawPointInfoSaveInstance>();

			for (FreeDrawPointInfo info : pointContainer) {
				result.add(new FreeDrawPointInfoSaveInstance(info.point, info.matrix));
			}
		}

		return result;
	}

	/**
	 * Bounding box of the displayed positions; an empty list yields an empty RectF at the origin.
	 */
	private RectF getShapeRect(ArrayList<FreeDrawPointInfo> pointInfos) {
		RectF shapeRect = null;

		for (FreeDrawPointInfo info : pointInfos) {
			PointF point = getComputedPoint(info);

			if (shapeRect == null) {
				shapeRect = new RectF(point.xPos, point.yPos, point.xPos, point.yPos);
				continue;
			}

			if (point.xPos < shapeRect.left) {
				shapeRect.left = point.xPos;
			}

			if (point.yPos < shapeRect.top) {
				shapeRect.top = point.yPos;
			}

			if (point.xPos > shapeRect.right) {
				shapeRect.right = point.xPos;
			}

			if (point.yPos <= shapeRect.bottom) {
				continue;
			}

			shapeRect.bottom = point.yPos;
		}

		if (shapeRect == null) {
			shapeRect = new RectF();
		}

		return shapeRect;
	}

	/**
	 * For a held main dot i, highlights middle dots i-1 and i, the two segments touching it, plus
	 * the last middle dot when the start of a closed shape is held, since that segment ends at the
	 * same position.
	 */
	private boolean isMiddleDotPressed(int index, int size) {
		boolean result = false;
		if (hitInfo.type == HitType.MAIN_DOT) {
			if (index == hitInfo.index) {
				result = true;
			} else if (index == hitInfo.index - 1) {
				result = true;
			} else if (isFirstAndLastDotConnected) {
				if (index == size - 1 && hitInfo.index == 0) {
					result = true;
				}
			}
		} else if (hitInfo.type == HitType.MIDDLE_DOT) {
			if (hitInfo.index == index)
				result = true;
		}

		return result;
	}

	/**
	 * Drags the closed shape by the finger movement since the previous event, by translating every
	 * stored matrix rather than the stored points. If the moved bounding box leaves limitRect, the
	 * move is reverted on each axis that overflowed and kept on the other, so the shape slides
	 * along the edge. For example, a drag down-right that pushes the right edge past the limit
	 * keeps only the downward part.
	 */
	private void moveCompletedShape(View view, float curX, float curY,RectF limitRect) {
		if (checkAbleToMoveShape(limitRect)) {
			// Read before setUndoBackupContainer, so it tells whether this very event created the
			// snapshot.
			boolean hadUndoBackup = !pointUndoBackupContainer.isEmpty() || !middlePointUndoBackupContainer.isEmpty();
			setUndoBackupContainer();

			// Previous minus current position; updatePosition converts this into matrix
			// translations of the opposite visual direction.
			float scaleX = oldTouchPoint.xPos - curX;
			float scaleY = oldTouchPoint.yPos - curY;

			updatePosition(pointContainer, scaleX, scaleY, false);
			updatePosition(middlePointContainer, scaleX, scaleY, false);

			RectF shapeRect = getShapeRect(pointContainer);

			if (!limitRect.contains(shapeRect)) {
				// 영역을 벗어난 축의 이동만 되돌린다.
				boolean shiftX = shapeRect.left < limitRect.left || shapeRect.right > limitRect.right;
				boolean shiftY = shapeRect.top < limitRect.top || shapeRect.bottom > limitRect.bottom;

				float updateX = shiftX ? scaleX : 0;
				float updateY = shiftY ? scaleY : 0;

				updatePosition(pointContainer, updateX, updateY, true);
				updatePosition(middlePointContainer, updateX, updateY, true);

				oldTouchPoint.set(curX, curY);

				// If both axes were reverted, nothing moved, so a snapshot taken by this event is
				// dropped and no undo entry is created.
				if (!shiftX || !shiftY) {
					view.invalidate();
				} else if (!hadUndoBackup) {
					clearUndoBackupContainer();
				}

			} else {
				oldTouchPoint.set(curX, curY);
				view.invalidate();
			}
		}
	}

	/**
	 * Handles ACTION_MOVE while a dot is held: the first change in the gesture captures the undo
	 * snapshot, then the dot moves and the listener clears its bitmap before the redraw. Returns
	 * false when nothing is held, so the move can drag the shape instead.
	 */
	private boolean moveDot(View view, float curX, float curY) {
		boolean result = false;

		if (hitInfo.type != HitType.NONE && hitInfo.index != NO_HIT) {
			setUndoBackupContainer();

			if (hitInfo.type == HitType.MAIN_DOT) {
				moveMainDot(curX, curY);
				// Dragging the start dot stops the pulse; dragging any other main dot re-evaluates
				// it.
				this.startAnimation = hitInfo.index == 0 ? false : checkMainDotAnimatable();
			} else if (hitInfo.type == HitType.MIDDLE_DOT) {
				curveMiddleDot(curX, curY);
				// Only middle dot 0 is read by checkMainDotAnimatable, in the two-dot case, so
				// other middle dots leave the pulse as it is.
				this.startAnimation = hitInfo.index == 0 ? checkMainDotAnimatable() : startAnimation;
			}

			if (bitmapClearListener != null) {
				bitmapClearListener.clear();
			}

			view.invalidate();

			result = true;
		}

		return result;
	}

	/**
	 * 터치된 메인 마커를 이동시키고 인접한 셀의 위치를 갱신한다.
	 * 
	 * @param curX
	 * @param curY
	 */
	private void moveMainDot(float curX, float curY) {
		// Returns early if the held index is past the end of the list.
		int size = pointContainer.size();
		if (size <= hitInfo.index)
			return;

		// In a closed shape index 0 and the last index share a position, so both entries move
		// together with the middle dots of the first and closing segments.
		if (isFirstAndLastDotConnected && hitInfo.index == 0) {
			// 첫번째 index의 포인트와 그 다음포인트의 midCoord의 update
			setMiddleDotPosition(curX, curY, hitInfo.index, hitInfo.index, hitInfo.index + 1);

			// 마지막 index의 포인트와 그 이전포인트의 midCoord의 update
			setMiddleDotPosition(curX, curY, size - 1, size - 2, size - 2);

			// 첫번째 마커와 마지막 마커를 이동 시킨다.
			FreeDrawPointInfo startInfo = pointContainer.get(0);
			PointF startPoint = startInfo.point;
			Matrix startPointMatrix = startInfo.matrix;

			startPoint.set(curX, curY);
			startPointMatrix.set(currentMatrix);

			FreeDrawPointInfo endInfo = pointContainer.get(size - 1);
			PointF endCoord = endInfo.point;
			Matrix endCoordMatrix = endInfo.matrix;

			endCoord.set(curX, curY);
			endCoordMatrix.set(currentMatrix);
		} else {
			// 이전 좌표와의 연결시키는 셀 이동
			if (hitInfo.index - 1 >= 0) {
				// Each neighbouring middle dot follows only while it is still straight; see
				// setMiddleDotPosition.
				setMiddleDotPosition(curX, curY, hitInfo.index, hitInfo.index - 1, hitInfo.index - 1);
			}

			// 다음 좌표와의 연결시키는 셀을 이동
			if (hitInfo.index + 1 < size) {
				setMiddleDotPosition(curX, curY, hitInfo.index, hitInfo.index, hitInfo.index + 1);
			}

			FreeDrawPointInfo currentInfo = pointContainer.get(hitInfo.index);
			PointF prevMainCoord = currentInfo.point;
			Matrix prevMainCoordMatrix = currentInfo.matrix;

			prevMainCoord.set(curX, curY);
			prevMainCoordMatrix.set(currentMatrix);
		}
	}

	/**
	 * A missing key yields a null list, which resotorePointContainer skips; restored dots are
	 * appended to whatever the lists already hold.
	 */
	protected void onRestoreInstanceState(Bundle inState, String pointInfoSaveListKey, String midPointInfoSaveListKey) {
		ArrayList<FreeDrawPointInfoSaveInstance> preFilledPointList = inState.getParcelableArrayList(pointInfoSaveListKey);
		ArrayList<FreeDrawPointInfoSaveInstance> preFilledMidPointList = inState.getParcelableArrayList(midPointInfoSaveListKey);

		resotorePointContainer(preFilledPointList, preFilledMidPointList);
	}

	/**
	 * A list is written only when it has entries, so an empty shape leaves the bundle untouched.
	 */
	protected void onSaveInstanceState(Bundle outState, String pointInfoSaveListKey, String midPointInfoSaveListKey) {
		ArrayList<FreeDrawPointInfoSaveInstance> pointInfoSaveList = getPointInfoSaveInstanceList();
		ArrayList<FreeDrawPointInfoSaveInstance> midPointInfoSaveList = getMidPointInfoSaveInstanceList();

		if (pointInfoSaveList != null && !pointInfoSaveList.isEmpty()) {
			outState.putParcelableArrayList(pointInfoSaveListKey, pointInfoSaveList);
		}

		if (midPointInfoSaveList != null && !midPointInfoSaveList.isEmpty()) {
			outState.putParcelableArrayList(midPointInfoSaveListKey, midPointInfoSaveList);
		}
	}

	/**
	 * Called after each ACTION_UP and from clear(). After clear() the snapshot of an empty shape
	 * is itself empty and would be skipped, so an empty entry is pushed first; undo then returns
	 * to the blank canvas before the cleared shape. A gesture that changed nothing leaves no
	 * entry.
	 */
	private void pushUndoStatck() {
		if (isClear) {
			// 클리어->언두 가능하도록
			pointUndoStack.add(new ArrayList<FreeDrawPointInfo>());
			middlePointUndoStatck.add(new ArrayList<FreeDrawPointInfo>());
			isClear = false;
		}

		// 백업이 없으면 스택에 넣지 않는다.
		if (pointUndoBackupContainer.isEmpty() && middlePointUndoBackupContainer.isEmpty()) {
			return;
		}

		ArrayList<FreeDrawPointInfo> point = new ArrayList<FreeDrawPointInfo>();
		for (FreeDrawPointInfo info : pointUndoBackupContainer) {
			point.add(new FreeDrawPointInfo(info.point, info.matrix));
		}
		pointUndoStack.push(point);

		ArrayList<FreeDrawPointInfo> midPoint = new ArrayList<FreeDrawPointInfo>();
		for (FreeDrawPointInfo info : middlePointUndoBackupContainer) {
			midPoint.add(new FreeDrawPointInfo(info.point, info.matrix));
		}
		middlePointUndoStatck.push(midPoint);
	}

	/*********************
	 * 시작/끝 마커가 (감지)연결되었는가? (isFirstAndLastDotConnected) based on pointContainer
	 */
	private void setFirstAndLastDotConnection() {
		// undo 시작/끝 마커 상태 설정
		isFirstAndLastDotConnected = pointContainer.size() < MIN_PATH_SIZE_FOR_DOT_CONNECTION ? false : getComputedPoint(pointContainer.get(0)).equalsInt(getComputedPoint(pointContainer.get(pointContainer.size() - 1)));
	}

	/**
	 * animationLength bounces between 0 and drawWidth / 2 in steps of 0.5 per frame, shrinking the
	 * half-size. For example, an intrinsic width of 40 gives drawWidth 20, so the half-width
	 * swings between 20 and 10 px.
	 */
	private void setMainDotAnimation(Canvas canvas, Drawable dot, PointF point, int drawWidth, int drawHeight) {
		if (animationLength > drawWidth / 2) {
			animationLength = drawWidth / 2;
			animationDirection = -1;
		} else if (animationLength < 0) {
			animationLength = 0;
			animationDirection = 1;
		}

		int left = (int) (drawWidth - animationLength);
		int top = (int) (drawHeight - animationLength);
		animationLength += 0.5f * animationDirection;

		dot.setBounds((int) (point.xPos - left), (int) (point.yPos - top), (int) (point.xPos + left), (int) (point.yPos + top));

		dot.draw(canvas);
	}

	/**
	 * index is the moved dot, postTarget the fixed neighbour and preTarget the middle dot between
	 * them. The middle moves only if it still sits on their straight midpoint, and then it goes to
	 * the midpoint of the neighbour and the touch. For example, dots (0,0) and (10,0) with middle
	 * (5,0): dragging the second dot to (20,10) moves the middle to (10,5).
	 */
	private void setMiddleDotPosition(float curX, float curY, int index, int preTarget, int postTarget) {
		PointF preCoord = getComputedPoint(pointContainer.get(index));
		PointF nextCoord = getComputedPoint(pointContainer.get(postTarget));
		FreeDrawPointInfo middlePoint = middlePointContainer.get(preTarget);

		PointF preMidCoord = getComputedPoint(middlePoint);
		if (preMidCoord.equalsInt(TouchHelper.midPointF(preCoord, nextCoord))) {
			middlePoint.point.set(TouchHelper.midPointF(nextCoord.xPos, nextCoord.yPos, curX, curY));
			middlePoint.matrix.set(currentMatrix);
		}
	}

	/**
	 * 언두를 위한 백업 리스트를 설정한다.
	 */
	private void setUndoBackupContainer() {
		// Fills only when both backups are empty, so the first call in a gesture wins.
		if (pointUndoBackupContainer.isEmpty() && middlePointUndoBackupContainer.isEmpty()) {
			for (FreeDrawPointInfo info : pointContainer) {
				pointUndoBackupContainer.add(new FreeDrawPointInfo(info.point, info.matrix));
			}

			for (FreeDrawPointInfo midInfo : middlePointContainer) {
				middlePointUndoBackupContainer.add(new FreeDrawPointInfo(midInfo.point, midInfo.matrix));
			}
		}
	}

	/**
	 * Main dots take priority over middle dots, and both take priority over dragging the shape. A
	 * touch that hits nothing and is outside a closed shape returns an unconsumed result, so
	 * onTouchEvent passes it on.
	 */
	private TouchResult touchDown(float curX, float curY) {
		int mainDotHitIndex = getHitMainDotIndex(curX, curY);
		prevMainDotPoint.set(curX, curY);

		if (mainDotHitIndex != NO_HIT) {
			hitInfo.set(HitType.MAIN_DOT, mainDotHitIndex);
			return new TouchResult(true, true);
		} else {
			int midDotHitIndex = getHitMiddleDotIndex(curX, curY);
			if (midDotHitIndex != NO_HIT) {
				hitInfo.set(HitType.MIDDLE_DOT, midDotHitIndex);
				return new TouchResult(true, true);
			} else {
				// 전체 Shape move 준비
				if (isFirstAndLastDotConnected) {
					oldTouchPoint.set(curX, curY);

					// Region.setPath needs a clip region; using the path's own bounds makes the
					// region cover exactly the enclosed area, tested at integer pixels.
					RectF drawningBounds = new RectF();
					drawingPath.computeBounds(drawningBounds, true);
					Region drawningRgn = new Region();
					drawningRgn.setPath(drawingPath, new Region(((int) drawningBounds.left), (int) drawningBounds.top, (int) drawningBounds.right, (int) drawningBounds.bottom));
					if (drawningRgn.contains((int) curX, (int) curY)) {
						ableToMoveShape = true;
						return new TouchResult(true, false);
					}
				}
				// 핸들링 안함
				return new TouchResult(false, true);
			}
		}
	}

	/**
	 * Once the shape is closed, or when a middle dot was held, release only resets state. A held
	 * main dot may close the shape through connectMainDot. With nothing held, a release within
	 * touchSlop of the down position adds a dot there plus a middle dot on the straight midpoint
	 * to the previous dot; for example, dots (0,0) then (30,40) give a middle at (15,20).
	 */
	private void touchUp(View view, float curX, float curY) {
		ableToMoveShape = false;

		if (hitInfo.type != HitType.MIDDLE_DOT && !isFirstAndLastDotConnected) {
			if (hitInfo.type == HitType.MAIN_DOT) {
				setUndoBackupContainer();
				connectMainDot(curX, curY);
			} else {
				PointF currentCoord = new PointF(curX, curY);
				float distance = TouchHelper.spacing(prevMainDotPoint, currentCoord);

				// 드래깅 중이 아니면 마커 추가
				if (distance <= touchSlop) {
					setUndoBackupContainer();
					PointF point = new PointF(curX, curY);
					pointContainer.add(new FreeDrawPointInfo(point, currentMatrix));

					int size = pointContainer.size();
					if (size >= 2) {
						Matrix midMatrix = currentMatrix;
						PointF prevCoord = getComputedPoint(pointContainer.get(size - MIN_PATH_SIZE_FOR_DOT_CONNECTION));
						PointF midPoint = TouchHelper.midPointF(prevCoord, point);
						middlePointContainer.add(new FreeDrawPointInfo(midPoint, midMatrix));
					}
				}
			}

			startAnimation = checkMainDotAnimatable();
		}

		hitInfo.reset();
		clearPath();

		view.invalidate();
	}

	/**
	 * 시작/끝 포인트 연결하는 로직 단일 포인트들이 겹치는 상황설정
	 * 
	 * @param curX
	 * @param curY
	 * @return 연결 여부
	 */
	protected boolean connectMainDot(float curX, float curY) {
		// Cases, checked in order: the start dot released within DOT_CONNECT_DISTANCE (3 px) of
		// its press counts as a tap and closes by appending; the start dot dragged with at least
		// three dots tries snapping onto the last; the last dot dragged with at least three dots
		// tries snapping onto the first. With two dots, dragging an end never connects.
		int size = pointContainer.size();

		PointF last = new PointF(curX, curY);
		float movingDistance = TouchHelper.spacing(prevMainDotPoint, last);
		boolean result = false;

		// 시작 마커를 거의 움직이지 않은 경우 start/end point를 연결시킨다.
		if (hitInfo.index == 0 && movingDistance <= DOT_CONNECT_DISTANCE) {
			result = forceConnection();
		}
		// 마지막 포인트와 첫번째 포인트 연결부분
		else if (hitInfo.index == 0 && size >= MIN_PATH_SIZE_FOR_DOT_MOVE_CONNECTION) {
			result = forceConnection(hitInfo.index, size - 1, hitInfo.index, hitInfo.index, hitInfo.index + 1);
		} else if (hitInfo.index == size - 1 && size >= MIN_PATH_SIZE_FOR_DOT_MOVE_CONNECTION) {
			result = forceConnection(hitInfo.index, 0, hitInfo.index - 1, hitInfo.index - 1, hitInfo.index);
		}

		return result;
	}

	/**
	 * Highlights the segments before and after a held main dot. When the start of a closed shape
	 * is held, it also highlights the closing segment from the second-to-last dot into the first.
	 * A held middle dot highlights only its own segment.
	 */
	protected void drawPressedPath(Canvas canvas) {
		if (hitInfo.type == HitType.MAIN_DOT && hitInfo.index != NO_HIT) {
			if (isFirstAndLastDotConnected && hitInfo.index == 0) {
				int pointIndex = pointContainer.size() - 2;
				int midPointIndex = middlePointContainer.size() - 1;
				int startPointIndex = 0;

				drawPressedPath(canvas, pointIndex, midPointIndex, startPointIndex);
			}

			if (hitInfo.index - 1 >= 0) {
				drawPressedPath(canvas, hitInfo.index - 1, hitInfo.index - 1, hitInfo.index);
			}

			if (hitInfo.index + 1 < pointContainer.size()) {
				drawPressedPath(canvas, hitInfo.index, hitInfo.index, hitInfo.index + 1);
			}
		} else if (hitInfo.type == HitType.MIDDLE_DOT && hitInfo.index != NO_HIT) {
			drawPressedPath(canvas, hitInfo.index, hitInfo.index, hitInfo.index + 1);
		}
	}

	/**
	 * Draw Event에서 사용될 함수로써 <code>currentMatrix</code>와 
	 * FreeDrawPointInfo의 Matrix를 계산한다.<br>
	 * 즉 계산된 Matrix로 연산한 PointF를 반환한다.
	 * @param info Matrix 별도적으로 꺼내서 연산할 필요 없이 바로 사용할 수 있는 FreeDrawPointInfo 객체
	 * @return 연산한 Matrix로 계산된 PointF
	 */
	protected PointF getComputedPoint(FreeDrawPointInfo info) {
		return getComputedPoint(info, null);
	}
	
	/**
	 * 계산된 Matrix에 전달된 Matrix를 추가로 적용한 PointF를 반환한다.
	 * @param info Matrix 별도적으로 꺼내서 연산할 필요 없이 바로 사용할 수 있는 FreeDrawPointInfo 객체
	 * @param scaleMatrix 배율을 적용시킬 Matrix
	 * @return 연산한 Matrix로 계산된 PointF
	 */
	protected PointF getComputedPoint(FreeDrawPointInfo info, Matrix scaleMatrix) {
		// scaleMatrix is applied after the image-matrix mapping; getCropPathItem passes its
		// transformation here. A new PointF is returned because computedMatrix and the points
		// array are reused by the next call.
		Matrix computedMatrix = getComputedMatrix(currentMatrix, info);
		if(scaleMatrix != null){
			// 전달된 Matrix를 추가로 적용한다.
			computedMatrix.postConcat(scaleMatrix);
		}
		
		PointF point = info.point;

		points[0] = point.xPos;
		points[1] = point.yPos;
		computedMatrix.mapPoints(points);
		
		return new PointF(points[0], points[1]);
	}

	/**
	 * Pushes the current shape before emptying both lists, so undo can bring the cleared shape
	 * back; isClear then makes the next pushUndoStatck add an empty entry first.
	 */
	@Override
	public void clear() {
		super.clearPath();

		setUndoBackupContainer();
		pushUndoStatck();

		clearUndoBackupContainer();

		pointContainer.clear();
		middlePointContainer.clear();

		this.isFirstAndLastDotConnected = false;
		this.startAnimation = false;
		this.isClear = true;
	}

	/**
	 * Copies drawingPath as last rebuilt by onDraw, so it reflects the most recent frame.
	 */
	@Override
	public Path getCropPath() {
		return new Path(this.drawingPath);
	}

	/**
	 * Emits M for the first dot, then for each later dot a QC item holding the end point followed
	 * by the control point, and a Z item after the last dot. A single dot yields only M, and no
	 * dots yield an empty list.
	 */
	@Override
	public List<PathItem> getCropPathItem(Matrix transformationMatrix) {
		ArrayList<PathItem> items = new ArrayList<PathItem>();

		int size = pointContainer.size();

		for (int index = 0; index < size; index++) {
			PointF cp = getComputedPoint(pointContainer.get(index), transformationMatrix);

			if (items.isEmpty()) {
				ArrayList<PointItem> pointItems = new ArrayList<PointItem>();
				pointItems.add(new PointItem(cp.xPos, cp.yPos));

				items.add(new PathItem(PathItem.PathType.M, pointItems));
			} else {
				PointF preCp = getComputedPoint(pointContainer.get(index - 1), transformationMatrix);
				PointF currentMidCp = getComputedPoint(middlePointContainer.get(index - 1), transformationMatrix);

				PointF cc = getCurveControllPoint(currentMidCp.xPos, currentMidCp.yPos, preCp, cp);

				ArrayList<PointItem> pointItems = new ArrayList<PointItem>();
				pointItems.add(new PointItem(cp.xPos, cp.yPos));
				pointItems.add(new PointItem(cc.xPos, cc.yPos));

				items.add(new PathItem(PathItem.PathType.QC, pointItems));

				if (index == size - 1) {
					pointItems = new ArrayList<PointItem>();
					pointItems.add(new PointItem(cp.xPos, cp.yPos));

					items.add(new PathItem(PathItem.PathType.Z, pointItems));
				}
			}
		}

		return items;
	}

	/**
	 * Cropping requires a closed shape.
	 */
	@Override
	public boolean isAbleToCrop() {
		return this.isFirstAndLastDotConnected;
	}

	/**
	 * Undo is offered when there is either a snapshot or any dot, since undo with an empty stack
	 * just clears the dots.
	 */
	@Override
	public boolean isAbleToUndo() {
		return !pointUndoStack.isEmpty() || !pointContainer.isEmpty();
	}

	@Override
	public boolean isClearable() {
		return !pointContainer.isEmpty();
	}

	@Override
	public boolean isPreviewMode() {
		return this.previewMode;
	}

	/**
	 * The first dot gets a moveTo plus a zero-length lineTo, so the path is no longer empty and
	 * every later dot takes the curve branch. Each later dot adds a quad curve through middle dot
	 * index-1, so middlePointContainer must hold at least one entry fewer than pointContainer. No
	 * close() is added; a closed shape ends on the first dot's position.
	 */
	protected void makeDrawingPath() {
		drawingPath.reset();

		int size = pointContainer.size();

		for (int index = 0; index < size; index++) {
			PointF cp = getComputedPoint(pointContainer.get(index));

			if (drawingPath.isEmpty()) {
				drawingPath.moveTo(cp.xPos, cp.yPos);
				drawingPath.lineTo(cp.xPos, cp.yPos);
			} else {
				PointF preCp = getComputedPoint(pointContainer.get(index - 1));
				PointF currentMidCp = getComputedPoint(middlePointContainer.get(index - 1));

				PointF cc = getCurveControllPoint(currentMidCp.xPos, currentMidCp.yPos, preCp, cp);
				drawingPath.quadTo(cc.xPos, cc.yPos, cp.xPos, cp.yPos);
			}
		}
	}

	@Override
	public void makeEditParam(PhotoStampEditParam cropInfo) {
		// Either list is null when it has no entries.
		if (cropInfo != null) {
			cropInfo.freeDrawPointInfoList = this.getPointInfoSaveInstanceList();
			cropInfo.freeDrawMidPointInfoList = this.getMidPointInfoSaveInstanceList();
		}
	}

	/**
	 * The path is rebuilt first because clipPath and getCropPath read it. The mask is drawn before
	 * lines and dots so they appear on top of it; the preview argument skips the mask, while
	 * previewMode skips the lines and dots.
	 */
	@Override
	public void onDraw(View view, Canvas canvas, boolean preview) {
		// 경로를 만들고 바깥 영역에 마스크를 적용한다.
		makeDrawingPath();

		if (!preview) {
			clipPath(view, canvas);
		}
		
		// 선분 선을 그린다.
		if(!previewMode){
		canvas.drawPath(this.drawingPath, this.paint);
		}
		
		// 선택된 마커와 연결된 선분을 강조해서 그린다.
		drawPressedPath(canvas);

		// 마커를 그린다
		drawMainDot(view, canvas);
		drawMiddleDot(canvas);
	}

	public void onRestoreInstanceState(Bundle inState) {
		onRestoreInstanceState(inState, PRAM_POINT_INFO_SAVE_LIST, PRAM_MID_POINT_INFO_SAVE_LIST);
	}

	public void onSaveInstanceState(Bundle outState) {
		onSaveInstanceState(outState, PRAM_POINT_INFO_SAVE_LIST, PRAM_MID_POINT_INFO_SAVE_LIST);
	}

	/**
	 * Coordinates are clamped into limitRect except during a shape drag, where moveCompletedShape
	 * needs raw deltas to check bounds itself. ACTION_UP is always consumed, and its snapshot is
	 * pushed and then cleared, so each gesture adds at most one undo entry. Unconsumed downs,
	 * moves that drag no dot, and all other actions reach processTouchEvent.
	 */
	@Override
	public TouchResult onTouchEvent(View view, MotionEvent event,RectF limitRect) {
		int action = event.getAction();
		float curX = event.getX();
		float curY = event.getY();

		if (limitRect != null && !limitRect.isEmpty() && !ableToMoveShape) {
			PointF target = TouchHelper.getLimitedCoord(curX, curY, limitRect);
			curX = target.xPos;
			curY = target.yPos;
		}

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				TouchResult result = touchDown(curX, curY);
				if (result.isConsumed)
					return result;
				break;

			case MotionEvent.ACTION_MOVE:
				if (moveDot(view, curX, curY)) {
					return new TouchResult(true, true);
				}
				moveCompletedShape(view, curX, curY,limitRect);
				break;

			case MotionEvent.ACTION_UP:
				touchUp(view, curX, curY);
				pushUndoStatck();
				clearUndoBackupContainer(); // 다음 터치를 위해 언두 백업을 비운다.
				return new TouchResult(true, true);

		}

		boolean handled = super.processTouchEvent(view, event, null, true);
		return new TouchResult(handled, false);
	}

	/**
	 * Clears only the held-dot state; the dots and undo history stay.
	 */
	@Override
	public void resetTouchStatus() {
		hitInfo.reset();
	}

	/**
	 * Appends the saved dots, then derives the closed flag from whether the first and last dots
	 * coincide.
	 */
	public void resotorePointContainer(ArrayList<FreeDrawPointInfoSaveInstance> pointInfoSaveInstanceList, ArrayList<FreeDrawPointInfoSaveInstance> midPointInfoSaveInstanceList) {
		if (pointInfoSaveInstanceList != null) {
			for (FreeDrawPointInfoSaveInstance item : pointInfoSaveInstanceList) {
				pointContainer.add(new FreeDrawPointInfo(item.point, item.matrixValues));
			}
		}

		if (midPointInfoSaveInstanceList != null) {
			for (FreeDrawPointInfoSaveInstance item : midPointInfoSaveInstanceList) {
				middlePointContainer.add(new FreeDrawPointInfo(item.point, item.matrixValues));
			}
		}
		setFirstAndLastDotConnection();
	}

	/**
	 * Copied by value, so later changes to the caller's matrix have no effect until this is called
	 * again.
	 */
	@Override
	public void setCurrentImageViewMatrix(Matrix matrix) {
		this.currentMatrix.set(matrix);
	}

	public void setOnBitmapClearListener(FreeDrawView.OnBitmapClearListener bitmapClearListener) {
		this.bitmapClearListener = bitmapClearListener;
	}

	/**
	 * Preview is entered only for a closed shape with no dot held; otherwise the request is
	 * ignored.
	 */
	@Override
	public void setPreviewMode(boolean previewMode) {
		if (previewMode) {
			this.previewMode = isFirstAndLastDotConnected && this.hitInfo.type == HitType.NONE && this.hitInfo.index == NO_HIT ? true : false;
		} else {
			this.previewMode = false;
		}
	}

	/**
	 * Replaces both lists with the popped snapshots, then recomputes the pulse and the closed flag
	 * from the restored dots; with empty stacks the lists are just emptied.
	 */
	@Override
	public void undo() {
		if (!pointUndoStack.isEmpty()) {
			pointContainer = pointUndoStack.pop();
		} else {
			pointContainer.clear();
		}

		if (!middlePointUndoStatck.isEmpty()) {
			middlePointContainer = middlePointUndoStatck.pop();
		} else {
			middlePointContainer.clear();
		}

		isClear = false;
		startAnimation = checkMainDotAnimatable();
		setFirstAndLastDotConnection();

	}

	/**
	 * 포인트들의 matrix를 이동시킨다. (각 포인트의 배율을 반영한다.)
	 *
	 * @param pointContainer 이동시킬 포인트 목록
	 * @param scaleX x축 이동 거리
	 * @param scaleY y축 이동 거리
	 * @param undo true이면 반대 방향으로 이동시킨다.
	 */
	private void updatePosition(ArrayList<FreeDrawPointInfo> pointContainer, float scaleX, float scaleY, boolean undo) {
		// Converts each delta by the ratio of the stored scale to the current scale (entries 0 and
		// 4 are the x and y scales), so that through getComputedPoint the shape moves by the
		// finger distance at any zoom. Example: stored scale 1, current scale 2, and a 10 px move
		// right give a delta of -10 and tx of -5, which getComputedPoint turns into a 10 px move
		// right. With undo set, the same delta is applied negated.
		for (FreeDrawPointInfo pointInfo : pointContainer) {
			Matrix infoM = pointInfo.matrix;
			infoM.getValues(matrixValues1);
			currentMatrix.getValues(matrixValues2);
			float scaleW = matrixValues1[0] / matrixValues2[0];
			float scaleH = matrixValues1[4] / matrixValues2[4];

			float tx = scaleX * scaleW;
			float ty = scaleY * scaleH;

			if (undo) {
				tx = -tx;
				ty = -ty;
			}

			infoM.postTranslate(tx, ty);
		}
	}
	
	/**
	 * path 사각형이 이동 가능 여부를 반환한다.
	 * @param limitRect 이동 가능 여부를 판단할 영역
	 * @return if true able to move region
	 */
	private boolean checkAbleToMoveShape(RectF limitRect){
		// Shape dragging needs a press inside the closed shape, editing mode and a limit
		// rectangle.
		return ableToMoveShape 		// 다각형 이동 가능
				&& !isPreviewMode() // 수정 모드
				&& limitRect != null; 	// 이동 기준점 있음
	}
}
