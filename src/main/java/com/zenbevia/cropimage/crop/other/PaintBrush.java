/*
 * Turns touch events into freehand brush strokes and packages each finished stroke as a command
 * for a listener. processTouchEvent sends down, move and up events to touchStart, touchMove and
 * touchUp, which map view points through the status-bar offset and the matrix into path and
 * pathList; processDraw renders that live stroke. On touch up, makeAndSendCommand smooths the
 * points, merges them into the shared overlap path and point list, and hands a PaintAddCommand to
 * the listener. Rolling effect types instead stamp bitmaps straight onto the canvas given to
 * setCanvas; without that canvas no points are added and no command is sent. The effect and
 * thickness setters rebuild the three paints.
 */
package com.zenbevia.cropimage.crop.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.zenbevia.cropimage.crop.brush.BHSTProperties;
import com.zenbevia.cropimage.crop.brush.BrushCommand;
import com.zenbevia.cropimage.crop.brush.BrushEffectInfo;
import com.zenbevia.cropimage.crop.brush.BrushEffectType;
import com.zenbevia.cropimage.crop.brush.BrushHelper;
import com.zenbevia.cropimage.crop.brush.HandyFilter;
import com.zenbevia.cropimage.crop.brush.NullHandyFilterImpl;
import com.zenbevia.cropimage.crop.brush.PaintAddCommand;
import com.zenbevia.cropimage.crop.brush.RollingBrush;
import com.zenbevia.cropimage.crop.helper.BitmapEx;
import com.zenbevia.cropimage.crop.helper.BitmapFactoryEx;
import com.zenbevia.cropimage.crop.helper.GraphicUtils;
import com.zenbevia.cropimage.crop.helper.TouchHelper;
import com.zenbevia.cropimage.crop.model.PointF;

import java.security.SecureRandom;
import java.util.ArrayList;

public class PaintBrush {

	// 이 거리(1.5dp) 이상 움직였을 때만 새 Point로 본다
	private static final float TOLERANCE = GraphicUtils.dipsToPixels(1.5f);
	// 사용자가 Touch Event를 발생하지 않았을때도 PathCommand가 생성될수 있기때문에 Touch값을 이동시키는 정도 ( 픽샐 단위 )
	private static final int 	FORCE_MOVE_DISTANCE 	= 1;

	/**
	 * Live stroke: path holds the drawn geometry and pathList holds the matching points in canvas
	 * coordinates, from which applyCorrection rebuilds path on touch up.
	 */
	protected Path path 	= new Path();
	protected ArrayList<PointF> pathList = new ArrayList<PointF>();
	// Path Overlap Check
	private Path overlapPath = new Path();
	/**
	 * Collects the points of every merged stroke, with a null entry between strokes that
	 * applyCorrection treats as a pen lift.
	 */
	private ArrayList<PointF> overlapPathList = new ArrayList<PointF>();

	/**
	 * Base stroke width set by setThickness; resetPaint restores it, and the effect types scale
	 * their paints from it.
	 */
	private float originalThickness = DEFAULT_THICKNESS;

	protected Paint paint;
	/**
	 * Drawn over paint in processDraw only when the effect type enables them; subPaint goes into a
	 * command only if it carries a mask filter.
	 */
	private Paint decoPaint;
	private Paint subPaint;

	private BrushCommandListener commandListener;

	/**
	 * Last clamped touch position in view coordinates, before the matrix is applied.
	 */
	private float oldPointX = 0;
	private float oldPointY = 0;

	private static final int DEFAULT_THICKNESS = 18;

	// 터치를 뗄 때 시작점까지 선을 이어 닫는 옵션
	private boolean enabledFillEffect = false;

	/**
	 * Added to every y value before that value is mapped through the matrix.
	 */
	private float statusBarHeight = 0f;
	/**
	 * Clamped down position in view coordinates, used for the first-move gate, the forced initial
	 * segment and the closing line of fill strokes.
	 */
	private PointF firstTouchPoint = new PointF();
	/**
	 * originEffect decides the effect type, while currentEffect supplies the settings applied to
	 * the paints and rolling stamps; setBrushEffect changes only currentEffect.
	 */
	BrushEffectInfo originEffect = BrushEffectInfo.SIMPLE_WHITE;
	BrushEffectInfo currentEffect = BrushEffectInfo.SIMPLE_WHITE;
	/**
	 * Last command sent or restored; the next stroke extends its overlap data only if that
	 * stroke's properties match it.
	 */
	private PaintAddCommand prevCommand;
	private Matrix matrix;
	/**
	 * While true, a move must first get more than TOLERANCE away from the down point; the first
	 * such move clears it, and touch up sets it again.
	 */
	public boolean checkActionMove = true;
	/**
	 * When false, the stroke is neither cleared nor smoothed between gestures, so its points keep
	 * accumulating.
	 */
	private boolean resetPath = true;
	/**
	 * When true, touchMove skips the forced initial segment, and touchUp skips it only if
	 * forceNoMoveEvent is also true for that event.
	 */
	private boolean ignoreForceTouchDown = false;

	private HandyFilter handyFilter = NullHandyFilterImpl.INSTANCE;

	/**
	 * Starts as an 18-pixel white stroke with round caps and joins; no effect type is applied
	 * until setBrushEffect or setOriginBrushEffect is called.
	 */
	public PaintBrush() {
		paint = new Paint();
		paint.setStrokeWidth(DEFAULT_THICKNESS);
		paint.setColor(Color.WHITE);

		setPaintDefaultProperties(paint);

		decoPaint = new Paint();
		setPaintDefaultProperties(decoPaint);

		subPaint = new Paint();
		setPaintDefaultProperties(subPaint);

	}

	/**
	 * Restarts the stamp sequence and loads or clears rolling images based on the origin type,
	 * then lets that type configure all three paints from currentEffect and scale them to
	 * originalThickness.
	 */
	private void applyBrushEffect(Context context) {
		this.rollingCount = 0;
		BrushEffectType type = originEffect.type;

		if (type.isRollingEffectType()) {
			setRollingInfo(context, currentEffect);
		} else {
			this.resetRollingBitmap();
		}

		type.applyBrushEffect(paint, decoPaint, subPaint, context, currentEffect, handyFilter, originalThickness);

		type.applyBrushThickness(paint, decoPaint, subPaint, originalThickness);
	}

	private PointF buildPoint(float x, float y) {
		// Maps a view point into canvas space by adding the status bar height to y and then
		// passing both axes through the matrix.
		return new PointF(BrushHelper.getNewX(x, matrix), BrushHelper.getNewY(y + statusBarHeight, matrix));
	}

	/**
	 * Rolling types never clear here; other types keep the accumulated overlap data only when
	 * prevCommand reports equal properties for this type, thickness, fill flag and effect.
	 */
	private void clearOverlapPathForCommand(float thickness) {
		BrushEffectType type = originEffect.type;

		if (!type.isRollingEffectType()) {
			if (prevCommand == null || !prevCommand.equalsProperties(type, thickness, enabledFillEffect, currentEffect)) {
				clearOverlapAndRollingPath();
			}
		}
	}

	// isCheckDistanceRollingSize. 강제 플롯에서 사용할땐 검사를 하지 말고 Move 이벤트에서 사용할땐 거리가 bitmapsize보다 작을때는 플롯하지 않게 한다
	@SuppressLint("TrulyRandom")
	private void drawRollingStamp(Context context, float newX, float newY, boolean isCheckDistanceRollingSize) {
		// Stamps are painted directly onto the backing canvas, so nothing is drawn until setCanvas
		// has been called.
		if (canvas == null) {
			return;
		}

		if (rollingPaint == null) {
			rollingPaint = new Paint();
			rollingPaint.setAntiAlias(true);
			rollingPaint.setFilterBitmap(true);
		}

		float distance = BrushHelper.getDistance(oldRollingPosX, oldRollingPosY, newX, newY);

		// Stamps are spaced by their scaled size: with a size of 152 and a ratio of 0.8, the point
		// must be at least 121.6 pixels from the last stamp before the next one is drawn.
		if (isCheckDistanceRollingSize && distance < rollingBitmapSize * rollingBitmapRatio) {
			return;
		}

		SecureRandom random = new SecureRandom();
		// Random order picks any of the first maxRollingBitmapNum ids; otherwise rollingCount
		// steps through them in order.
		int resourceId = isRandomOrder ? rollingBitmapId[random.nextInt(maxRollingBitmapNum)] : rollingBitmapId[rollingCount];
		Bitmap rollingBitmap = getRollingBitmap(context, resourceId);
		if (rollingBitmap != null) {
			// The sequence advances only when a bitmap actually loads, and it wraps back to 0
			// after the last id.
			rollingCount++;

			if (rollingCount >= maxRollingBitmapNum) {
				rollingCount = 0;
			}

			// The halves use integer division, so a width of 15 gives 7; the corner centers the
			// unscaled bitmap on the point, and the later scale shrinks it around that same point.
			float halfWidth = rollingBitmap.getWidth() / 2;
			float halfHeight = rollingBitmap.getHeight() / 2;
			float left = newX - halfWidth;
			float top = newY - halfHeight;

			// save and restore keep this stamp's rotation and scale from affecting later drawing
			// on the canvas.
			canvas.save();

			// 임의 회전 옵션일때는 각도를 임의로 정해 회전한다
			float rotate = 0f;
			if (isRandomRotate) {
				rotate = random.nextInt(360);
				canvas.rotate(rotate, newX, newY);
			}
			canvas.scale(rollingBitmapRatio, rollingBitmapRatio, newX, newY);
			canvas.drawBitmap(rollingBitmap, left, top, rollingPaint);
			canvas.restore();

			// This stamp list is passed to the command through setRollingStampPath in
			// makeAndSendCommand.
			rollingPathList.add(new RollingBrush(resourceId, left, top, rotate, rollingBitmapRatio));

			oldRollingPosX = newX;
			oldRollingPosY = newY;
		}
	}

	/**
	 * When nothing has been drawn yet, seeds path and pathList with a segment from the transformed
	 * down point to amount pixels diagonally away and invalidates only that area. touchMove passes
	 * 0 and touchUp passes FORCE_MOVE_DISTANCE, so a stroke exists even when no move was
	 * processed.
	 */
	private void forceTouchDown(View view, int amount) {
		if (path.isEmpty()) {
			float newX = BrushHelper.getNewX(firstTouchPoint.xPos, matrix);
			float newY = BrushHelper.getNewY(firstTouchPoint.yPos + statusBarHeight, matrix);

			path.moveTo(newX, newY);
			path.lineTo(newX + amount, newY + amount);

			pathList.add(new PointF(newX, newY));
			pathList.add(new PointF(newX + amount, newY + amount));

			float thickness = paint.getStrokeWidth();

			BrushEffectType type = originEffect.type;

			if (type.isRollingEffectType()) {
				oldRollingPosX = firstTouchPoint.xPos;
				oldRollingPosY = firstTouchPoint.yPos;

				drawRollingStamp(view.getContext(), newX, newY, false);

				// Widens the invalidated area: rolling types use the scaled stamp size, and BEAM
				// uses 1.5 times the width, so 18 becomes 27.
				thickness = rollingBitmapSize * rollingBitmapRatio;
			} else if (type == BrushEffectType.BEAM) {
				thickness *= 1.5f;
			}

			view.invalidate(BrushHelper.getInvalidateRect(view, thickness, firstTouchPoint.xPos, firstTouchPoint.yPos, firstTouchPoint.xPos + amount, firstTouchPoint.yPos + amount, matrix));

		}
	}

	// 리소스 비트맵을 읽고 BHST 속성이 바뀌었으면 적용한다
	private Bitmap getRollingBitmap(Context context, int resourceId) {
		// Decodes the resource again for each stamp. If BHST properties changed, it filters a
		// 32-bit copy and falls back to the unfiltered copy when the filter returns null; a failed
		// 32-bit conversion returns null, and drawRollingStamp then skips the stamp.
		Bitmap tempBitmap = BitmapFactoryEx.decodeResource(context.getResources(), resourceId);

		if (tempBitmap != null) {
			BHSTProperties properties = currentEffect.bhstProperties;

			if (properties != null && properties.isPropertiesChanged()) {
				properties = properties.getEffectiveProperties();

				Bitmap temp32bit = BitmapEx.to32bitBitmap(tempBitmap, true);
				if (temp32bit == null) {
					return null;
				}

				Bitmap filteredBitmap = handyFilter.adjustBHST(temp32bit, properties.getBrightness(), properties.getHue(), properties.getSaturation(), properties.getTransparency());
				tempBitmap = filteredBitmap != null ? filteredBitmap : temp32bit;
			}

		}

		return tempBitmap;
	}

	/**
	 * Input된 Point가 Tolerance를 초과하였는지 감지한다.
	 * Pair : Point (기준), Point(비교)
	 * @return true : 초과
	 */
	private boolean isOverTolerance(PointF bpoint, PointF cpoint) {
		float dx = Math.abs(bpoint.xPos - cpoint.xPos);
		float dy = Math.abs(bpoint.yPos - cpoint.yPos);
		// Either axis reaching TOLERANCE on its own is enough: if TOLERANCE is 3 px, a move of (3,
		// 0) is over it and a move of (2, 2) is not.
		return (dx >= TOLERANCE || dy >= TOLERANCE);
	}

	/**
	 * Finishes the live stroke: it may close the stroke, smooths it, merges it into the overlap
	 * data and sends a command built from that shared state.
	 */
	private void makeAndSendCommand(Context context) {
		if (canvas == null) {
			return;
		}

		// Fill strokes close with a line back to the transformed down point, and that point is
		// added to pathList too so that smoothing keeps it.
		if (enabledFillEffect) {
			float newX = BrushHelper.getNewX(firstTouchPoint.xPos, matrix);
			float newY = BrushHelper.getNewY(firstTouchPoint.yPos + statusBarHeight, matrix);

			path.lineTo(newX, newY);
			pathList.add(new PointF(newX, newY));
		}

		// Path Correction Optimize
		if (resetPath) {
			// Replaces the raw curve with one rebuilt from pathList; when resetPath is false the
			// raw path is kept.
			path.set(applyCorrection(pathList));
		}

		float thickness = paint.getStrokeWidth();

		BrushEffectType type = originEffect.type;

		// Rolling 효과는 스탬프 크기를 굵기로 쓴다
		if (type.isRollingEffectType()) {
			thickness = rollingBitmapSize * rollingBitmapRatio;
		}

		// Must run before the merge, so that a mismatch with the previous command clears the old
		// overlap data and this stroke starts a new group.
		clearOverlapPathForCommand(thickness);

		overlapPath.addPath(path);

		if (!overlapPathList.isEmpty()) {
			// The null separator makes applyCorrection start a new subpath rather than joining the
			// previous stroke's end to this stroke's start.
			overlapPathList.add(null);
		}

		overlapPathList.addAll(pathList);

		// Built from the live paints and the shared overlapPath, overlapPathList and
		// rollingPathList objects.
		PaintAddCommand.Builder builder = new PaintAddCommand.Builder(type, paint, overlapPath, thickness)
		.decoPaint(decoPaint)
		.subPaint(subPaint.getMaskFilter() == null ? null : subPaint)
		.setFillEffect(enabledFillEffect)
		.setRollingStampPath(rollingPathList)
		.setRestoreInfo(overlapPathList, currentEffect)
		.handyFilter(handyFilter);

		PaintAddCommand command = builder.build();
		if (commandListener != null) {
			commandListener.pushCommand(command);
		}

		// Kept so that the next stroke's clearOverlapPathForCommand can compare against it.
		prevCommand = command;
	}

	/**
	 * Adds one touch point. Rolling types stamp it. The first point starts the path with a
	 * zero-length line, touch up adds a straight line, and any other point adds a curve only once
	 * it passes TOLERANCE from prevPoint. Every point still goes into pathList for
	 * applyCorrection.
	 */
	private void onPaintTouchPoint(View view, float cxPos, float cyPos, float nxPos, float nyPos, boolean isTouchUp) {
		if (canvas == null) {
			return;
		}

		PointF pointF = buildPoint(nxPos, nyPos);

		BrushEffectType type = originEffect.type;
		if (type.isRollingEffectType()) {
			drawRollingStamp(view.getContext(), pointF.xPos, pointF.yPos, true);
		}

		if (path.isEmpty()) {
			path.moveTo(pointF.xPos, pointF.yPos);
			path.lineTo(pointF.xPos, pointF.yPos);

			prevPoint.set(pointF);
		} else if (isTouchUp) {
			path.lineTo(pointF.xPos, pointF.yPos);
		} else if (isOverTolerance(prevPoint, pointF)) {
			// The curve uses the previous point as its control and ends at the midpoint: from prev
			// (0,0) to new (10,4) it ends at (5,2).
			path.quadTo(prevPoint.xPos, prevPoint.yPos, (pointF.xPos + prevPoint.xPos) / 2, (pointF.yPos + prevPoint.yPos) / 2);
			prevPoint.set(pointF);
		}

		pathList.add(pointF);

		view.invalidate();
	}

	/**
	 * Clears shaders, path effects and mask filters, resets all three paints and the live stroke,
	 * then restores the base width and round stroke style; the color set by setColor is not
	 * restored.
	 */
	private void resetPaint() {
		paint.setShader(null);
		decoPaint.setShader(null);
		paint.setPathEffect(null);
		decoPaint.setPathEffect(null);
		decoPaint.setMaskFilter(null);
		subPaint.setMaskFilter(null);

		paint.reset();
		decoPaint.reset();
		subPaint.reset();

		path.reset();
		pathList.clear();

		paint.setStrokeWidth(originalThickness);

		setPaintDefaultProperties(paint);
		setPaintDefaultProperties(decoPaint);
		setPaintDefaultProperties(subPaint);
	}

	//Rolling 관련 변수
	private Paint rollingPaint;
	private float oldRollingPosX 						= 0f;
	private float oldRollingPosY 						= 0f;
	/**
	 * Holds up to MAX_ROLLING_BITMAP_NUM (4) stamp resource ids; maxRollingBitmapNum counts the
	 * ids set by setRollingInfo and bounds the index chosen in drawRollingStamp.
	 */
	private int[] rollingBitmapId 						= new int[MAX_ROLLING_BITMAP_NUM];
	private int maxRollingBitmapNum 					= MAX_ROLLING_BITMAP_NUM;
	/**
	 * Scale applied to each stamp and to the thickness reported for rolling strokes.
	 */
	private float rollingBitmapRatio 					= 0.8f;
	/**
	 * Larger side of the first stamp image, used for spacing stamps and for invalidation.
	 */
	private int rollingBitmapSize 						= 0;
	private boolean isRandomRotate 						= false;
	private boolean isRandomOrder 						= false;
	/**
	 * Index of the next stamp in ordered mode, reset by applyBrushEffect and on each touch up.
	 */
	private int rollingCount 							= 0;
	/**
	 * Stamps drawn since the last clearOverlapAndRollingPath.
	 */
	private ArrayList<RollingBrush> rollingPathList 	= new ArrayList<RollingBrush>();

	private static final int MAX_ROLLING_BITMAP_NUM 	= 4;
	// 완성된 Command를 전달받는 Interface
	public interface BrushCommandListener {
		/**
		 * Called once for each stroke that makeAndSendCommand completes.
		 */
		void pushCommand(BrushCommand command);
	}

	/**
	 * Zeroes the ids and the size but leaves maxRollingBitmapNum unchanged.
	 */
	private void resetRollingBitmap() {
		int length = rollingBitmapId.length;

		for (int i = 0; i < length; i++) {
			rollingBitmapId[i] = 0;
		}

		rollingBitmapSize = 0;
	}

	/**
	 * Copies each nonzero id to the same index and counts it, then measures the first image to get
	 * the stamp size.
	 */
	private void setRollingInfo(Context context, BrushEffectInfo effectStore) {
		this.isRandomOrder = effectStore.isRandomOrder;
		this.isRandomRotate = effectStore.isRandomRotate;

		this.maxRollingBitmapNum = 0;

		int length = effectStore.patternImgId.length;

		for (int i = 0; i < length; i++) {
			int resourceId = effectStore.patternImgId[i];
			if (resourceId != 0) {
				rollingBitmapId[i] = resourceId;
				maxRollingBitmapNum++;
			}
		}

		Bitmap bitmap = BitmapFactoryEx.decodeResource(context.getResources(), rollingBitmapId[0]);

		// If the first image fails to decode, 19 * 8 = 152 is used as the size.
		rollingBitmapSize = ((bitmap != null) ? Math.max(bitmap.getWidth(), bitmap.getHeight()) : 19 * 8);
	}

	/**
	 * Replays the batched historical samples first, each clamped to stageRect, so fast moves keep
	 * their intermediate points; the current point was already clamped by processTouchEvent.
	 */
	private void touchMove(View view, MotionEvent event, float x, float y, final RectF stageRect) {
		// Seeds the stroke at the down point on the first processed move, unless forced seeding is
		// turned off.
		if (!ignoreForceTouchDown) forceTouchDown(view, 0);

		PointF newPoint;

		// 이력 좌표를 먼저 영역 안으로 제한해 그린다
		if (event.getHistorySize() > 0) {
			for (int i = 0; i < event.getHistorySize(); i++) {
				float cx = event.getHistoricalX(i);
				float cy = event.getHistoricalY(i);

				if (stageRect != null && !stageRect.isEmpty()) {
					newPoint = TouchHelper.getLimitedCoord(cx, cy, stageRect);
					cx = newPoint.xPos;
					cy = newPoint.yPos;
				}

				onPaintTouchPoint(view, oldPointX, oldPointY, cx, cy, false);

				oldPointX = cx;
				oldPointY = cy;
			}
		}

		onPaintTouchPoint(view, oldPointX, oldPointY, x, y, false);

		oldPointX = x;
		oldPointY = y;
	}

	/**
	 * Clears the previous stroke only when resetPath is true; prevPoint is stored in canvas
	 * coordinates and the old point in view coordinates.
	 */
	private void touchStart(float x, float y) {
		if (resetPath) {
			clearPath();
		}
		prevPoint.set(buildPoint(x, y));

		oldPointX = x;
		oldPointY = y;
	}

	/**
	 * Seeds the stroke when needed, adds the final point as a straight line, sends the command,
	 * and then clears the live stroke if resetPath is true.
	 */
	private void touchUp(View view, float x, float y, boolean ignoreForceTouchDown) {
		if (!ignoreForceTouchDown || !this.ignoreForceTouchDown) {
			forceTouchDown(view, FORCE_MOVE_DISTANCE);
		}

		onPaintTouchPoint(view, oldPointX, oldPointY, x, y, true);

		makeAndSendCommand(view.getContext());

		if (resetPath) {
			clearPath();
		}
	}

	/**
	 * Last point accepted into the live curve, in canvas coordinates.
	 */
	private PointF prevPoint = new PointF();

	/**
	 * Tolerance를 두어 이전 Point와 근접하게 인식되는 Point들은 제거한다.
	 * @return path
	 */
	public Path applyCorrection(ArrayList<PointF> involvedPoints) {
		Path tempPath = new Path();
		PointF bpoint, cpoint, npoint;
		int size = involvedPoints.size();
		for (int i = 1; i < size; i++) {
			cpoint = involvedPoints.get(i);
			bpoint = involvedPoints.get(i -1);

			if (cpoint != null) {
				if (bpoint == null) {
					tempPath.moveTo(cpoint.xPos, cpoint.yPos);
				} else {
					if (i < size - 1) {
						if (i == 1) {
							tempPath.moveTo(bpoint.xPos, bpoint.yPos);
						}
						//다음번째의 Point가 존재할 때 Tolerance값과의 비교를 하되, 해당 Tolerance를 벗어나는 Point가 나타나거나
						//다다랐을 때 (끝에 도달) 선을 계속 잇는다.
						while (!isOverTolerance(bpoint, cpoint) && i + 1< size) {
							i++;
							npoint = involvedPoints.get(i);
							if (npoint == null) break;
							cpoint = npoint;
						}

						tempPath.quadTo(bpoint.xPos, bpoint.yPos, (cpoint.xPos + bpoint.xPos) / 2, (cpoint.yPos + bpoint.yPos) / 2);
					} else {
						tempPath.lineTo(cpoint.xPos, cpoint.yPos);
					}
				}
			}
		}

		return tempPath;
	}

	/**
	 * Starts a new merge group, so the next command carries no earlier strokes or stamps.
	 */
	public void clearOverlapAndRollingPath() {
		overlapPath.reset();
		overlapPathList.clear();
		rollingPathList.clear();
	}

	public void clearPath() {
		path.reset();
		pathList.clear();
	}

	public void forceTouchUp(View view, float xPos, float yPos) {
		// Ends a stroke from outside the event stream, but only if a path exists and the point is
		// more than TOLERANCE from the down point; seeding then does nothing because the path is
		// not empty.
		if (!path.isEmpty() && BrushHelper.getDistance(firstTouchPoint.xPos, firstTouchPoint.yPos, xPos, yPos) > TOLERANCE) {
			touchUp(view, xPos, yPos, false);
		}
	}

	public BrushEffectInfo getBrushEffectInfo() {
		// Returns a new BrushEffectInfo built from currentEffect instead of the held instance.
		return new BrushEffectInfo(currentEffect);
	}

	public BrushEffectType getBrushEffectType() {
		return originEffect.type;
	}

	public int getColor() {
		return paint.getColor();
	}

	//FillEffect or Normal
	public boolean getFillEffect() {
		return enabledFillEffect;
	}

	public BrushEffectInfo getOriginBrushEffectInfo() {
		return new BrushEffectInfo(originEffect);
	}

	public float getThickness() {
		return originalThickness;
	}

	/**
	 * Draws only the live stroke; rolling strokes draw nothing here because their stamps were
	 * painted in drawRollingStamp.
	 */
	public void processDraw(Canvas canvas) {
		BrushEffectType type = originEffect.type;

		if (!type.isRollingEffectType()) {
			canvas.drawPath(path, paint);
			if (type.useDecoPaint) {
				canvas.drawPath(path, decoPaint);
			}
			if (type.useSubPaint) {
				canvas.drawPath(path, subPaint);
			}
		}
	}

	public boolean processTouchEvent(View view, MotionEvent event) {
		// Uses no clamping and processes move events.
		return processTouchEvent(view, event, null, false);
	}

	/**
	 * Clamps the point to stageRect when one is given, then dispatches on the action. It returns
	 * false for a move still within TOLERANCE of the down point and for any unmatched action.
	 */
	public boolean processTouchEvent(View view, MotionEvent event, final RectF stageRect, boolean forceNoMoveEvent) {

		float x = event.getX();
		float y = event.getY();

		PointF newPoint;

		if (stageRect != null && !stageRect.isEmpty()) {
			newPoint = TouchHelper.getLimitedCoord(x, y, stageRect);
			x = newPoint.xPos;
			y = newPoint.yPos;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			firstTouchPoint.xPos = x;
			firstTouchPoint.yPos = y;

			touchStart(x, y);
		}
			return true;
		case MotionEvent.ACTION_MOVE: {
			// Drops moves, so the stroke is made only from the forced seed and the up point.
			if (forceNoMoveEvent) return true;
			// 첫 이동은 시작점에서 Tolerance 이상 벗어났을 때만 처리한다
			if (!checkActionMove || BrushHelper.getDistance(firstTouchPoint.xPos, firstTouchPoint.yPos, x, y) > TOLERANCE) {
				checkActionMove = false;
			} else {
				return false;
			}

			touchMove(view, event, x, y, stageRect);
		}
			return true;
		case MotionEvent.ACTION_UP:
			touchUp(view, x, y, forceNoMoveEvent);

			// Re-arms the first-move gate and restarts ordered stamps for the next gesture.
			checkActionMove = true;
			rollingCount = 0;
			return true;
		}
		return false;
	}

	public void resetPath(boolean resetPath) {
		this.resetPath = resetPath;
	}

	// 브러시효과설정
	public void setBrushEffect(Context context, BrushEffectInfo effectInfo) {
		//Check if null
		if (effectInfo == null) {
			return;
		}

		// A different effect resets the paints, including their color, and clears the merge group;
		// the same effect keeps the merge group so strokes can still merge.
		if (!effectInfo.equals(currentEffect)) {
			resetPaint();
			clearOverlapAndRollingPath();
		}

		// The effect type still comes from originEffect, so only the settings change here.
		currentEffect = effectInfo;

		applyBrushEffect(context);
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	private Canvas canvas;

	public void setCheckActionMove(boolean checkActionMove) {
		this.checkActionMove = checkActionMove;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void setCommandListener(BrushCommandListener listener) {
		this.commandListener = listener;
	}

	public void setFillEffect(boolean enable) {
		enabledFillEffect = enable;
	}

	public void setHandyFilter(HandyFilter hf) {
		this.handyFilter = hf;
	}

	public void setIgnoreForceTouchDown(boolean ignoreForceTouchDown) {
		this.ignoreForceTouchDown = ignoreForceTouchDown;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	public void setOriginBrushEffect(Context context, BrushEffectInfo originEffect) {
		if (originEffect == null) {
			return;
		}

		if (!originEffect.equals(currentEffect)) {
			resetPaint();
			clearOverlapAndRollingPath();
		}

		this.originEffect = originEffect;
		// currentEffect is a new object built from originEffect, so a later setBrushEffect does
		// not replace originEffect.
		this.currentEffect = new BrushEffectInfo(originEffect);

		applyBrushEffect(context);
	}

	// Path와 overlap했던 정보 등을 복원해 넣어준다.
	public void setOverlapAndRollingPath(Path path, ArrayList<PointF> pointList, ArrayList<RollingBrush> rollingList) {
		// Together with setPrevCommand, this lets the next matching stroke extend the restored
		// overlap data instead of clearing it.
		clearOverlapAndRollingPath();
		overlapPath.set(path);
		overlapPathList.addAll(pointList);
		rollingPathList.addAll(rollingList);		
	}

	public void setPaintDefaultProperties(Paint paint) {
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setPrevCommand(PaintAddCommand prevCommand) {
		this.prevCommand = prevCommand;
	}

	public void setRollingBitmapRatio(float ratio) {
		this.rollingBitmapRatio = ratio;
	}

	public void setStatusBarHeight(float height) {
		statusBarHeight = height;
	}

	/**
	 * Changes the base width; NEON and BEAM reapply their whole effect with a null Context, while
	 * other types only rescale their paints.
	 */
	public void setThickness(float thickness) {
		originalThickness = thickness;

		paint.setStrokeWidth(originalThickness);

		if (currentEffect != null) {
			// NEON과 BEAM은 굵기만이 아니라 효과 전체를 다시 적용한다
			BrushEffectType type = this.originEffect.type;
			if (type == BrushEffectType.NEON || type == BrushEffectType.BEAM) {
				type.applyBrushEffect(paint, decoPaint, subPaint, null, currentEffect, handyFilter, originalThickness);
			} else {
				type.applyBrushThickness(paint, decoPaint, subPaint, originalThickness);
			}
		}
	}
}
