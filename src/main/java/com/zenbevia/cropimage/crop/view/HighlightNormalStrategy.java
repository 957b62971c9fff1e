/*
 * Implements a rectangular crop highlight with a free mode and an aspect-locked mode. The crop
 * rect lives in image coordinates; it is mapped through mainMatrix into a pixel drawRect. That
 * drawRect is dimmed around, outlined and given resize handles, and touches on it become moves or
 * edge or corner growth. setup must run before anything else, and it keeps the caller's crop
 * RectF, which every move and grow then edits in place. A gesture goes getHit to pick a handle or
 * MOVE, then handleMotion once per event, which clamps to imageRect, enforces a minimum size and
 * recomputes drawRect. In free mode a short-to-long side ratio outside 0.5625..1 is pulled back
 * toward 16:9 or 9:16, and setMode counts those overruns.
 */
package com.zenbevia.cropimage.crop.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.zenbevia.cropimage.R;
import com.zenbevia.cropimage.crop.helper.DottedRectDrawer;
import com.zenbevia.cropimage.crop.helper.TouchHelper;
import com.zenbevia.cropimage.crop.model.FocusRectCalculator;
import com.zenbevia.cropimage.crop.model.ShapeCropDisplayInfo;
import com.zenbevia.cropimage.crop.model.Size;
import com.zenbevia.cropimage.crop.other.ShapeCropPathItem;

import java.util.ArrayList;

public class HighlightNormalStrategy implements HighlightStrategy {
  /**
   * Minimum crop side before scaling; getWidthCap multiplies it by dispScale and by the initial
   * aspect ratio when that ratio is below 1.
   */
  private static final int CROP_MIN_SIZE = 150;
  private static final float RATIO_16 = 16;
  private static final float RATIO_9 = 9;
  /**
   * 16/16 is integer division giving 1, so together with MIN_RATIO (9/16 = 0.5625)
   * isAvailableRatio accepts short-to-long side ratios from 0.5625 up to square.
   */
  private static final float MAX_RATIO = 16/16;
  private static final float MIN_RATIO = RATIO_9 / RATIO_16;
  private Context context;
  private final int FOCUS_PAINT_COLOR;

  /**
   * Crop in image coordinates; the very object handed to setup, so offset and set calls here
   * change the caller's RectF too.
   */
  RectF cropRect;
  /**
   * Bounds that every move and grow clamps cropRect into, in the same coordinates as cropRect.
   */
  private RectF imageRect;
  /**
   * Rebuilt by every computeLayout from FocusRectCalculator around drawRect's centre and size;
   * drawing, handle placement and hit testing combine it with drawRect through getBiggerRect.
   */
  private RectF limitedRect;
  /**
   * cropRect mapped through mainMatrix and rounded to whole pixels; reassigned after each change
   * so draw uses the current crop.
   */
  Rect drawRect;
  public Matrix mainMatrix;
  private Drawable resizeDrawableWidth;
  private Drawable resizeDrawableWidthTab;
  private Drawable resizeDrawableHeight;
  private Drawable resizeDrawableHeightTab;
  private Drawable resizeDrawableRatioWidth;
  private Drawable resizeDrawableRatioWidthTab;
  private Drawable resizeDrawableRatioHeight;
  private Drawable resizeDrawableRatioHeightTab;

  private DottedRectDrawer dottedRectDrawer;
  private HighlightView.ModifyMode modifyMode = HighlightView.ModifyMode.None;
  private final Paint focusPaint = new Paint();
  private final Paint outlinePaint = new Paint();
  boolean maintainAspectRatio = false;
  private float dispScale = 1;
  /**
   * Width over height of the crop at setup, e.g. 400x300 gives 1.333; the locked ratio for
   * aspect-mode grows and the divisor that derives heightCap from widthCap.
   */
  private float initialAspectRatio;
  private int aspectX;
  private int aspectY;
  /**
   * Overrun bookkeeping: setCropRect raises isRatioOver when a free grow leaves the allowed ratio,
   * and setMode folds that flag into ratioOverCount.
   */
  private int ratioOverCount = 0;
  private boolean isRatioOver = false;
  private Dialog ratioOverDialog;

  public HighlightNormalStrategy(Context context) {
    this.context = context;
    FOCUS_PAINT_COLOR = Color.CYAN;
  }

  /**
   * Resets overrun state, copies imageMatrix but keeps cropRect by reference, then builds drawRect
   * and the paints. mainMatrix and cropRect must be assigned before computeLayout, which reads
   * both.
   */
  @Override public void setup(Matrix imageMatrix, Rect imageRect, RectF cropRect, int aspectX,
      int aspectY, boolean hasAspectRatio, float dispScale) {

    ratioOverCount = 0;
    isRatioOver = false;
    mainMatrix = new Matrix(imageMatrix);
    this.cropRect = cropRect;
    this.imageRect = new RectF(imageRect);
    this.maintainAspectRatio = hasAspectRatio;
    this.dispScale = dispScale;
    this.aspectX = aspectX;
    this.aspectY = aspectY;
    initialAspectRatio = this.cropRect.width() / this.cropRect.height();
    drawRect = computeLayout();

    focusPaint.setColor(FOCUS_PAINT_COLOR);
    outlinePaint.setStrokeWidth(3);
    outlinePaint.setStyle(Paint.Style.STROKE);
    outlinePaint.setAntiAlias(true);
    outlinePaint.setColor(Color.RED);

    dottedRectDrawer = new DottedRectDrawer();
    modifyMode = HighlightView.ModifyMode.None;
    init();
  }

  /**
   * Loads the handle drawables: the Ratio ones go on corners, the plain and Tab ones on edge
   * midpoints, with Tab marking the handle being dragged.
   */
  private void init() {
    Resources resources = context.getResources();
    resizeDrawableRatioWidth = resources.getDrawable(R.drawable.c_scale_button);
    resizeDrawableRatioWidthTab = resources.getDrawable(R.drawable.c_rrotate_button);
    resizeDrawableRatioHeight = resources.getDrawable(R.drawable.c_rrotate_button);
    resizeDrawableRatioHeightTab = resources.getDrawable(R.drawable.c_rrotate_button);
    resizeDrawableWidth = resources.getDrawable(R.drawable.c_scale_button);
    resizeDrawableWidthTab = resources.getDrawable(R.drawable.c_scale_button);
    resizeDrawableHeight = resources.getDrawable(R.drawable.c_scale_button);
    resizeDrawableHeightTab = resources.getDrawable(R.drawable.c_scale_button);
  }

  /**
   * Maps cropRect through mainMatrix and rounds it to pixels. As a side effect it refreshes
   * limitedRect around the result, so contains and the hit tests also keep limitedRect current.
   */
  private Rect computeLayout() {
    RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
    mainMatrix.mapRect(r);
    Rect rect;
    rect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right),
        Math.round(r.bottom));
    this.limitedRect = FocusRectCalculator.getLimitedRect(context,
        new PointF(rect.centerX(), rect.centerY()), new Size(rect.width(), rect.height()),
        new PointF(1, 1), null);
    return rect;
  }

  @Override public RectF getImageRect() {
    return imageRect;
  }

  @Override public void initFlipFlag() {

  }

  @Override public void initDrawMatrix() {

  }

  @Override public RectF getCropRect() {
    return cropRect;
  }

  @Override public void setPathItem(ShapeCropPathItem shapeCropPathItem) {

  }

  @Override public void setPathItem(ShapeCropPathItem shapeCropPathItem, Matrix imageMatrix) {

  }

  @Override public void startPreviewMode() {

  }

  @Override public void endPreviewMode() {

  }

  @Override public boolean isPreviewMode() {
    return false;
  }

  /**
   * Needed after mainMatrix changes, since setMainMatrix only copies values and leaves drawRect
   * and limitedRect stale.
   */
  @Override public void invalidate() {
    drawRect = computeLayout();
  }

  @Override public float getRotateDegrees() {
    return 0;
  }

  @Override public boolean isAvailable() {
    return mainMatrix != null && cropRect != null && imageRect != null;
  }

  @Override public void clearCompensation() {

  }

  /**
   * Copies into the matrix created by setup, so setup must have run first or mainMatrix is still
   * null.
   */
  @Override public void setMainMatrix(Matrix mainMatrix) {
    this.mainMatrix.set(mainMatrix);
  }

  @Override public boolean isHorizontalFlip() {
    return false;
  }

  @Override public boolean isVerticalFlip() {
    return false;
  }

  @Override public HighlightView.ModifyMode getMode() {
    return modifyMode;
  }

  /**
   * Handles sit on the four edge midpoints, each centred by passing half its intrinsic size as
   * margins. In GrowLeft, GrowTop, GrowRight or GrowBottom the dragged edge's handle switches to
   * its Tab drawable; any other mode draws all four plain.
   */
  private void drawNormalFreeCropButtons(Canvas canvas, Rect r) {
    int widthWidth = 0;
    int widthHeight = 0;

    if (resizeDrawableWidth != null) {
      widthWidth = resizeDrawableWidth.getIntrinsicWidth() / 2;
      widthHeight = resizeDrawableWidth.getIntrinsicHeight() / 2;
    }
    int HeightWidth = 0;
    int HeightHeight = 0;
    if (resizeDrawableHeight != null) {
      HeightWidth = resizeDrawableHeight.getIntrinsicWidth() / 2;
      HeightHeight = resizeDrawableHeight.getIntrinsicHeight() / 2;
    }
    if (modifyMode == HighlightView.ModifyMode.GrowLeft) {
      drawButton(resizeDrawableWidth, canvas, r.right, (r.top + r.bottom) / 2, widthWidth,
          widthHeight);
      drawButton(resizeDrawableHeight, canvas, (r.left + r.right) / 2, r.bottom, HeightWidth,
          HeightHeight);
      drawButton(resizeDrawableHeight, canvas, (r.left + r.right) / 2, r.top, HeightWidth,
          HeightHeight);
      drawButton(resizeDrawableWidthTab, canvas, r.left, (r.top + r.bottom) / 2, widthWidth,
          widthHeight);
    } else if (modifyMode == HighlightView.ModifyMode.GrowTop) {
      drawButton(resizeDrawableWidth, canvas, r.right, (r.top + r.bottom) / 2, widthWidth,
          widthHeight);
      drawButton(resizeDrawableHeight, canvas, (r.left + r.right) / 2, r.bottom, HeightWidth,
          HeightHeight);
      drawButton(resizeDrawableHeightTab, canvas, (r.left + r.right) / 2, r.top, HeightWidth,
          HeightHeight);
      drawButton(resizeDrawableWidth, canvas, r.left, (r.top + r.bottom) / 2, widthWidth,
          widthHeight);
    } else if (modifyMode == HighlightView.ModifyMode.GrowRight) {
      drawButton(resizeDrawableWidthTab, canvas, r.right, (r.top + r.bottom) / 2, widthWidth,
          widthHeight);
      drawButton(resizeDrawableHeight, canvas, (r.left + r.right) / 2, r.bottom, HeightWidth,
          HeightHeight);
      drawButton(resizeDrawableHeight, canvas, (r.left + r.right) / 2, r.top, HeightWidth,
          HeightHeight);
      drawButton(resizeDrawableWidth, canvas, r.left, (r.top + r.bottom) / 2, widthWidth,
          widthHeight);
    } else if (modifyMode == HighlightView.ModifyMode.GrowBottom) {
      drawButton(resizeDrawableWidth, canvas, r.right, (r.top + r.bottom) / 2, widthWidth,
          widthHeight);
      drawButton(resizeDrawableHeightTab, canvas, (r.left + r.right) / 2, r.bottom, HeightWidth,
          HeightHeight);
      drawButton(resizeDrawableHeight, canvas, (r.left + r.right) / 2, r.top, HeightWidth,
          HeightHeight);
      drawButton(resizeDrawableWidth, canvas, r.left, (r.top + r.bottom) / 2, widthWidth,
          widthHeight);
    } else {
      drawButton(resizeDrawableWidth, canvas, r.right, (r.top + r.bottom) / 2, widthWidth,
          widthHeight);
      drawButton(resizeDrawableHeight, canvas, (r.left + r.right) / 2, r.bottom, HeightWidth,
          HeightHeight);
      drawButton(resizeDrawableHeight, canvas, (r.left + r.right) / 2, r.top, HeightWidth,
          HeightHeight);
      drawButton(resizeDrawableWidth, canvas, r.left, (r.top + r.bottom) / 2, widthWidth,
          widthHeight);
    }
  }

  /**
   * The save/restore pair confines the DIFFERENCE clip to the dim fill, so the outline, dotted
   * rect and handles drawn afterwards are not clipped.
   */
  @Override public void draw(Canvas canvas, Rect mainRect) {
    canvas.save();
    // DIFFERENCE removes the crop area from the clip, so the cyan fill of mainRect covers only
    // what lies outside the crop.
    canvas.clipRect(drawRect, Region.Op.DIFFERENCE);
    canvas.drawRect(mainRect, focusPaint);
    canvas.restore();
    canvas.drawRect(drawRect, outlinePaint);
    // Reference comparison: the dotted rect is drawn only when getBiggerRect hands back the
    // limitedRect instance itself rather than the rect built from drawRect.
    if (FocusRectCalculator.getBiggerRect(new RectF(drawRect), limitedRect) == limitedRect) {
      dottedRectDrawer.draw(canvas, FocusRectCalculator.getBiggerRect(new RectF(drawRect), limitedRect));
    }
    drawButtons(canvas);
  }

  /**
   * Handles go on corners while the whole rect is being grown (Grow) or when the aspect ratio is
   * locked, and on edge midpoints otherwise. Their positions come from the same getBiggerRect
   * result that getHit tests against, so drawn and touchable handles line up.
   */
  private void drawButtons(Canvas canvas) {
    RectF br = FocusRectCalculator.getBiggerRect(
        new RectF(drawRect.left, drawRect.top, drawRect.right + 1, drawRect.bottom + 1),
        limitedRect);
    Rect r = new Rect((int) br.left, (int) br.top, (int) br.right, (int) br.bottom);
    if (modifyMode == HighlightView.ModifyMode.Grow) {
      int resizeRatioWidth = 0;
      int resizeRatioHeight = 0;
      if (resizeDrawableRatioWidthTab != null) {
        resizeRatioWidth = resizeDrawableRatioWidthTab.getIntrinsicWidth() / 2;
        resizeRatioHeight = resizeDrawableRatioWidthTab.getIntrinsicHeight() / 2;
      }
      int rotateRatioWidth = 0;
      int rotateRatioHeight = 0;
      if (resizeDrawableRatioHeightTab != null) {
        rotateRatioWidth = resizeDrawableRatioHeightTab.getIntrinsicWidth() / 2;
        rotateRatioHeight = resizeDrawableRatioHeightTab.getIntrinsicHeight() / 2;
      }
      drawButton(resizeDrawableRatioWidthTab, canvas, r.right, r.bottom, resizeRatioWidth,
          resizeRatioHeight);
      drawButton(resizeDrawableRatioHeightTab, canvas, r.left, r.bottom, rotateRatioWidth,
          rotateRatioHeight);
      drawButton(resizeDrawableRatioHeightTab, canvas, r.right, r.top, rotateRatioWidth,
          rotateRatioHeight);
      drawButton(resizeDrawableRatioWidthTab, canvas, r.left, r.top, resizeRatioWidth,
          resizeRatioHeight);
    } else {
      if (maintainAspectRatio) {
        int resizeRatioWidth = 0;
        int resizeRatioHeight = 0;
        if (resizeDrawableRatioWidth != null) {
          resizeRatioWidth = resizeDrawableRatioWidth.getIntrinsicWidth() / 2;
          resizeRatioHeight = resizeDrawableRatioWidth.getIntrinsicHeight() / 2;
        }
        int rotateRatioWidth = 0;
        int rotateRatioHeight = 0;
        if (resizeDrawableRatioHeight != null) {
          rotateRatioWidth = resizeDrawableRatioHeight.getIntrinsicWidth() / 2;
          rotateRatioHeight = resizeDrawableRatioHeight.getIntrinsicHeight() / 2;
        }
        drawButton(resizeDrawableRatioWidth, canvas, r.right, r.bottom, resizeRatioWidth,
            resizeRatioHeight);
        drawButton(resizeDrawableRatioHeight, canvas, r.left, r.bottom, rotateRatioWidth,
            rotateRatioHeight);
        drawButton(resizeDrawableRatioHeight, canvas, r.right, r.top, rotateRatioWidth,
            rotateRatioHeight);
        drawButton(resizeDrawableRatioWidth, canvas, r.left, r.top, resizeRatioWidth,
            resizeRatioHeight);
      } else {
        drawNormalFreeCropButtons(canvas, r);
      }
    }
  }

  /**
   * Centres d on (x, y) using the given half sizes. A null drawable falls back to a 40 px outlined
   * square around the same point.
   */
  private void drawButton(Drawable d, Canvas canvas, int x, int y, int widthMargin,
      int heightMargin) {
    if (d != null) {
      d.setBounds(x - widthMargin, y - heightMargin, x + widthMargin, y + heightMargin);
      d.draw(canvas);
    } else {
      canvas.drawRect(new Rect(x - 20, y - 20, x + 20, y + 20), outlinePaint);
    }
  }

  /**
   * Tests the freshly mapped crop, not the enlarged rect that getHit uses, so a point near a
   * handle can hit without being contained.
   */
  @Override public boolean contains(float x, float y) {
    return computeLayout().contains((int) x, (int) y);
  }

  /**
   * dx and dy are the current pointer position and prevX and prevY the previous one, so their
   * difference is this event's screen delta. GROW_NONE returns false to tell the caller the event
   * was not consumed.
   */
  @Override public boolean handleMotion(int edge, float dx, float dy, float prevX, float prevY) {
    boolean result = true;
    if (edge == HighlightView.GROW_NONE) {
      result = false;
    } else {
      float moveX = dx - prevX;
      float moveY = dy - prevY;
      Rect r = computeLayout();
      if (edge == HighlightView.MOVE) {
        // Converts the screen delta to crop units: with a 400-unit crop drawn 200 px wide, a 10 px
        // drag moves it by 20.
        moveBy(moveX * (cropRect.width() / r.width()), moveY * (cropRect.height() / r.height()));
      } else {
        // While ratioOverDialog is showing, grow events are consumed without changing the crop.
        if (ratioOverDialog != null && ratioOverDialog.isShowing()) {
          result = true;
        } else {
          grow(moveX, moveY, r, edge);
        }
      }
    }
    return result;
  }

  void moveBy(float dx, float dy) {
    Rect invalRect = moveCropRect(dx, dy);
    invalRect.inset(-50, -50);
  }

  /**
   * Offsets the crop, then pushes it back inside imageRect, left and top first, then right and
   * bottom. If the crop is larger than the image, the right and bottom correction wins. Returns
   * the old plus new drawRect.
   */
  private Rect moveCropRect(float dx, float dy) {
    Rect invalRect = new Rect(drawRect);
    cropRect.offset(dx, dy);
    cropRect.offset(Math.max(0, imageRect.left - cropRect.left),
        Math.max(0, imageRect.top - cropRect.top));

    cropRect.offset(Math.min(0, imageRect.right - cropRect.right),
        Math.min(0, imageRect.bottom - cropRect.bottom));
    drawRect = computeLayout();
    invalRect.union(drawRect);
    return invalRect;
  }

  /**
   * Scales the screen delta into crop units as handleMotion does for MOVE (skipped when the drawn
   * side is 0), then flips its sign per edge before building and committing the new rect.
   */
  private void grow(float x, float y, Rect r, int edge) {
    if (r.width() > 0) {
      x *= (cropRect.width() / r.width());
    }
    if (r.height() > 0) {
      y *= (cropRect.height() / r.height());
    }
    if (maintainAspectRatio) {
      // left corners (128 | 512) invert x, top corners (128 | 256) invert y
      x *= ((edge & 0x280) == 0) ? 1 : -1;
      y *= ((edge & 0x180) == 0) ? 1 : -1;
    } else {
      // Free mode: whenever edge shares a bit with a mask, that axis's delta is negated before
      // getRevisedTransRectWithoutRatio applies it.
      x *= ((edge & 0x12) == 0) ? 1 : -1;
      y *= ((edge & 6) == 0) ? 1 : -1;
    }
    RectF n = getGrowRect(x, y, edge);
    setCropRect(n, edge);
  }

  /**
   * Aspect mode and in-range ratios are accepted as is. Otherwise reviseResultRect stretches the
   * dragged edge toward 16:9 or 9:16 and the revised rect is kept.
   */
  private void setCropRect(RectF n, int edge) {
    if (maintainAspectRatio || isAvailableRatio(n)) {
      cropRect.set(n);
    } else {
      boolean result = reviseResultRect(n, edge);
      // With a zero count the first overrun only raises the flag; a later setMode turns it into
      // count 1. The next overrun then calls setMode here, which bumps the count to 2 and drops
      // the mode to None. From then on this branch no longer changes the mode.
      if (!isRatioOver && !result) {
        int tmpRatioOverCount = ratioOverCount;
        isRatioOver = true;
        if (tmpRatioOverCount == 1) {
          setMode(HighlightView.ModifyMode.None, false);
        }
      }
      cropRect.set(n);
    }
    drawRect = computeLayout();
  }

  /**
   * Recomputes the dragged side from the other one and moves only the dragged edge. E.g.
   * GROW_LEFT_EDGE on 400x200 gives 200*16/9 = 356 wide, so left moves 44 units right. The result
   * is true when that edge already sits at or beyond the image bound; corners and other edges are
   * left unchanged and return false.
   */
  private boolean reviseResultRect(RectF n, int whereEdge) {
    boolean result = false;
    float resultWidth = n.width();
    float resultHeight = n.height();
    if (whereEdge == HighlightView.GROW_LEFT_EDGE) {
      float revisedWidth = getEffectiveCropWidth(resultWidth, resultHeight);
      if (n.left <= imageRect.left) {
        result = true;
      }
      RectF cuttentRect = new RectF(n.left, n.top, n.right, n.bottom);
      cuttentRect.left = n.left - (revisedWidth - resultWidth);
      n.set(cuttentRect);
    } else if (whereEdge == HighlightView.GROW_RIGHT_EDGE) {
      float revisedWidth = getEffectiveCropWidth(resultWidth, resultHeight);
      if (n.right >= imageRect.right) {
        result = true;
      }
      RectF cuttentRect = new RectF(n.left, n.top, n.right, n.bottom);
      cuttentRect.right = n.right + (revisedWidth - resultWidth);
      n.set(cuttentRect);
    } else if (whereEdge == HighlightView.GROW_TOP_EDGE) {
      float revisedHeight = getEffectiveCropHeight(resultWidth, resultHeight);
      if (n.top <= imageRect.top) {
        result = true;
      }
      RectF cuttentRect = new RectF(n.left, n.top, n.right, n.bottom);
      cuttentRect.top = n.top - (revisedHeight - resultHeight);
      n.set(cuttentRect);
    } else if (whereEdge == HighlightView.GROW_BOTTOM_EDGE) {
      float revisedHeight = getEffectiveCropHeight(resultWidth, resultHeight);
      if (n.bottom >= imageRect.bottom) {
        result = true;
      }
      RectF cuttentRect = new RectF(n.left, n.top, n.right, n.bottom);
      cuttentRect.bottom = n.bottom + (revisedHeight - resultHeight);
      n.set(cuttentRect);
    }

    return result;
  }

  /**
   * Sides are truncated to ints first. 320x180 gives 0.5625 and passes; 400x200 gives 0.5 and
   * fails. A zero side gives 0, and two zero sides give NaN; both fail.
   */
  private boolean isAvailableRatio(RectF r) {
    int resultWidth = (int) r.width();
    int resultHeight = (int) r.height();
    float currentRatio = (float) Math.min(resultWidth, resultHeight) / Math.max(resultWidth, resultHeight);
    return currentRatio >= MIN_RATIO && currentRatio <= MAX_RATIO;
  }

  /**
   * Landscape takes width from height at 16:9 (height 180 gives 320); otherwise at 9:16 (height
   * 400 gives 225). The result is rounded to a whole number.
   */
  private int getEffectiveCropWidth(float currentCropWidth, float currentCropHeight) {
    float resultWidth;
    //기준 가로 16 : 세로 9
    if (currentCropWidth > currentCropHeight) {
      resultWidth = currentCropHeight * RATIO_16 / RATIO_9;
    } else {
      //기준 가로 9 : 세로 16
      resultWidth = currentCropHeight * RATIO_9 / RATIO_16;
    }
    return Math.round(resultWidth);
  }

  /**
   * Landscape takes height from width at 9:16 (width 400 gives 225); otherwise at 16:9 (width 100
   * gives 178 after rounding).
   */
  private int getEffectiveCropHeight(float currentCropWidth, float currentCropHeight) {
    float resultHeight;
    //기준 가로 16 : 세로 9
    if (currentCropWidth > currentCropHeight) {
      resultHeight = currentCropWidth * RATIO_9 / RATIO_16;
    } else {
      //기준 가로 9 : 세로 16
      resultHeight = currentCropWidth * RATIO_16 / RATIO_9;
    }
    return Math.round(resultHeight);
  }

  /**
   * In aspect mode the larger delta drives the other through initialAspectRatio. The delta is then
   * capped to the image before being applied to a copy of cropRect, so cropRect itself stays
   * unchanged here.
   */
  private RectF getGrowRect(float x, float y, int edge) {
    if (maintainAspectRatio) {
      // E.g. ratio 2, x 10 and y 3 gives y 5; equal magnitudes let x lead.
      if (x != 0 && Math.abs(x) >= Math.abs(y)) {
        y = x / initialAspectRatio;
      } else if (y != 0 && Math.abs(y) > Math.abs(x)) {
        x = y * initialAspectRatio;
      }
    }

    RectF resultRect = new RectF(cropRect);
    float[] diff = getComputedGrowDelta(x, y, resultRect);
    x = diff[0];
    y = diff[1];
    RectF n;
    if (maintainAspectRatio) {
      n = getTransGrowRect(resultRect, x, y, edge);
    } else {
      n = getTransGrowRectWithoutRatio(resultRect, x, y, edge);
    }
    resultRect.set(n);
    return resultRect;
  }

  /**
   * Caps positive deltas so the crop cannot outgrow imageRect; the third argument is the current
   * crop copy. Aspect mode counts each delta twice because inset grows both sides. E.g. image 1000
   * wide, crop 900, x 80: 900+160 > 1000, so x becomes 50 and y follows through the ratio.
   */
  private float[] getComputedGrowDelta(float x, float y, RectF wholeImageRect) {
    float[] result = new float[] { x, y };
    float effectWidth = maintainAspectRatio ? 2 : 1;
    if (result[0] > 0 && wholeImageRect.width() + (result[0] * effectWidth) > imageRect.width()) {
      result[0] = (imageRect.width() - wholeImageRect.width()) / effectWidth;
      if (maintainAspectRatio) {
        result[1] = result[0] / initialAspectRatio;
      }
    }
    if (result[1] > 0 && wholeImageRect.height() + (result[1] * effectWidth) > imageRect.height()) {
      result[1] = (imageRect.height() - wholeImageRect.height()) / effectWidth;
      if (maintainAspectRatio) {
        result[0] = result[1] * initialAspectRatio;
      }
    }
    return result;
  }

  /**
   * Grows symmetrically about the centre and widens to the minimum size if needed, keeping the
   * centre. It then shifts rather than clips back into imageRect, so the aspect ratio survives;
   * only one side per axis is corrected.
   */
  private RectF getTransGrowRect(RectF currentRect, float x, float y, int edge) {
    RectF r = new RectF(currentRect);
    r.inset(-x, -y);

    float widthCap = getWidthCap();

    float heightCap = widthCap / initialAspectRatio;

    if (r.width() < widthCap) {
      r.inset(-(widthCap - r.width()) / 2, 0);
    }

    if (r.height() < heightCap) {
      r.inset(0, -(heightCap - r.height()) / 2);
    }

    if (r.left < imageRect.left) {
      r.offset(imageRect.left - r.left, 0);
    } else if (r.right > imageRect.right) {
      r.offset(-(r.right - imageRect.right), 0);
    }
    if (r.top < imageRect.top) {
      r.offset(0, imageRect.top - r.top);
    } else if (r.bottom > imageRect.bottom) {
      r.offset(0, -(r.bottom - imageRect.bottom));
    }
    return r;
  }

  /**
   * Moves only the dragged edge, pads it up to the minimum size, then clips (not shifts) that
   * result to imageRect, so size can be lost at the image border.
   */
  private RectF getTransGrowRectWithoutRatio(RectF currentRect, float x, float y, int edge) {
    RectF reviseRect = getRevisedTransRectWithoutRatio(currentRect, x, y, edge);
    reviseRect = getLimitedTransRectWithoutRatio(reviseRect, edge);
    if (reviseRect.left < imageRect.left) {
      reviseRect.left = imageRect.left;
    } else if (reviseRect.right > imageRect.right) {
      reviseRect.right = imageRect.right;
    }
    if (reviseRect.top < imageRect.top) {
      reviseRect.top = imageRect.top;
    } else if (reviseRect.bottom > imageRect.bottom) {
      reviseRect.bottom = imageRect.bottom;
    }
    return reviseRect;
  }

  /**
   * Both width and height are held to the same widthCap, and the shortfall is added only on the
   * dragged edge. A left drag therefore never fixes a short height.
   */
  private RectF getLimitedTransRectWithoutRatio(RectF n, int edge) {
    RectF limitedRect = new RectF(n);
    float widthCap = getWidthCap();
    if (limitedRect.width() < widthCap) {
      float widthMargin = widthCap - limitedRect.width();
      limitedRect.left = (edge == HighlightView.GROW_LEFT_EDGE) ? limitedRect.left - widthMargin : limitedRect.left;
      limitedRect.right = (edge == HighlightView.GROW_RIGHT_EDGE) ? limitedRect.right + widthMargin : limitedRect.right;
    }
    if (limitedRect.height() < widthCap) {
      float heightMargin = widthCap - limitedRect.height();
      limitedRect.top = (edge == HighlightView.GROW_TOP_EDGE) ? limitedRect.top - heightMargin : limitedRect.top;
      limitedRect.bottom = (edge == HighlightView.GROW_BOTTOM_EDGE) ? limitedRect.bottom + heightMargin : limitedRect.bottom;
    }
    return limitedRect;
  }

  /**
   * Only the coordinate matching edge moves; with a corner or MOVE value every side is kept.
   */
  private RectF getRevisedTransRectWithoutRatio(RectF currentRect, float x, float y, int edge) {
    RectF left = new RectF(currentRect);
    float revisedLeft = (edge == HighlightView.GROW_LEFT_EDGE) ? left.left - x : left.left;
    float revisedTop = (edge == HighlightView.GROW_TOP_EDGE) ? left.top - y : left.top;
    float revisedRight = (edge == HighlightView.GROW_RIGHT_EDGE) ? left.right + x : left.right;
    float revisedBottom = (edge == HighlightView.GROW_BOTTOM_EDGE) ? left.bottom + y : left.bottom;
    left.set(revisedLeft, revisedTop, revisedRight, revisedBottom);
    return left;
  }

  /**
   * Fits the aspect box into the image. E.g. 1000x500 with 1:1 gives 500 < 1000, so the cap is
   * 500. The result is the smaller of that and the scaled minimum: dispScale 2 with ratio 0.5
   * gives 150*2*0.5 = 150.
   */
  private float getWidthCap() {
    float widthCap = imageRect.width();
    float widthRatio = imageRect.width() / aspectX;
    float heightRatio = imageRect.height() / aspectY;
    if (imageRect.height() < widthRatio * aspectY) {
      widthCap = (int) (heightRatio * aspectX);
    }
    return Math.min(CROP_MIN_SIZE * dispScale * Math.min(initialAspectRatio, 1), widthCap);
  }

  /**
   * Copies the restored values into the existing matrix and crop objects, then rebuilds drawRect
   * so the restored state is drawn.
   */
  @Override public void setDisplayInfo(ShapeCropDisplayInfo restoredInfo) {
    mainMatrix.set(restoredInfo.mainMatrix);
    cropRect.set(restoredInfo.cropRect);
    drawRect = computeLayout();
  }

  /**
   * Hands over the live mainMatrix and cropRect with no path, zero rotation and no flips.
   */
  @Override public ShapeCropDisplayInfo getDisplayInfo(Matrix viewBaseMatrix, Matrix viewSuppMatrix) {
    return new ShapeCropDisplayInfo(viewBaseMatrix, viewSuppMatrix, mainMatrix, null, cropRect, 0.0f,
        false, false);
  }

  /**
   * Aspect mode offers only corner handles; free mode only edge midpoints.
   */
  @Override public int getHit(float x, float y) {
    if (maintainAspectRatio) {
      return getNormalCropHit(x, y);
    } else {
      return getNormalCropHitWithoutRatio(x, y);
    }
  }

  /**
   * Handle positions come from the same enlarged rect that drawButtons draws at, so touches match
   * what is on screen.
   */
  private int getNormalCropHitWithoutRatio(float x, float y) {
    RectF currentRect =
        FocusRectCalculator.getBiggerRect(new RectF(computeLayout()), limitedRect);
    ArrayList<HitProperties>
        hits = new ArrayList<>();
    hits.add(new HitProperties(new PointF(currentRect.left,
        (currentRect.top + currentRect.bottom) / 2), HighlightView.GROW_LEFT_EDGE));
    hits.add(new HitProperties(new PointF((currentRect.left + currentRect.right) / 2,
        currentRect.top), HighlightView.GROW_TOP_EDGE));
    hits.add(new HitProperties(new PointF(currentRect.right,
        (currentRect.top + currentRect.bottom) / 2), HighlightView.GROW_RIGHT_EDGE));
    hits.add(new HitProperties(new PointF((currentRect.left + currentRect.right) / 2,
        currentRect.bottom), HighlightView.GROW_BOTTOM_EDGE));
    return getHitValue(x, y, hits, currentRect);
  }

  private int getNormalCropHit(float x, float y) {
    RectF currentRect =
        FocusRectCalculator.getBiggerRect(new RectF(computeLayout()), limitedRect);
    ArrayList<HitProperties>
        hits = new ArrayList<>();
    hits.add(new HitProperties(new PointF(currentRect.left, currentRect.top),
        HighlightView.GROW_LEFT_TOP_EDGE));
    hits.add(new HitProperties(new PointF(currentRect.right, currentRect.top),
        HighlightView.GROW_RIGHT_TOP_EDGE));
    hits.add(new HitProperties(new PointF(currentRect.left, currentRect.bottom),
        HighlightView.GROW_LEFT_BOTTOM_EDGE));
    hits.add(new HitProperties(new PointF(currentRect.right, currentRect.bottom),
        HighlightView.GROW_RIGHT_BOTTOM_EDGE));
    return getHitValue(x, y, hits, currentRect);
  }

  /**
   * GROW_NONE means no hit. Among the handles within reach, the nearest one wins. Otherwise a
   * point inside the rect becomes MOVE.
   */
  private int getHitValue(float x, float y, ArrayList<HitProperties> rotates, RectF currentRect) {
    int result = HighlightView.GROW_NONE;
    float tmpLength = 0.0f;
    for (HitProperties hitProperties : rotates) {
      PointF item = hitProperties.point;
      if (isContain(x, y, item.x, item.y)) {
        float tmp;
        // The first handle in reach sets the baseline distance; later ones replace it only when
        // strictly closer, so a tie keeps the earlier handle in list order.
        if (result == HighlightView.GROW_NONE) {
          result = hitProperties.growMode;
          tmpLength = TouchHelper.spacing(x, y, item.x, item.y);
        } else if ((tmp = TouchHelper.spacing(x, y, item.x, item.y)) < tmpLength) {
          result = hitProperties.growMode;
          tmpLength = tmp;
        }
      }
    }
    if (result == HighlightView.GROW_NONE && currentRect.contains((int) x, (int) y)) {
      result = HighlightView.MOVE;
    }
    return result;
  }

  /**
   * An inclusive square of ±BUTTON_TOUCH_HYSTERESIS px around the handle, not a circle.
   */
  private boolean isContain(float x, float y, float destX, float destY) {
    return destX - HighlightView.BUTTON_TOUCH_HYSTERESIS <= x && (destX + HighlightView.BUTTON_TOUCH_HYSTERESIS >= x) && (destY - HighlightView.BUTTON_TOUCH_HYSTERESIS
        <= y && destY + HighlightView.BUTTON_TOUCH_HYSTERESIS >= y);
  }

  /**
   * A pending overrun is counted once and cleared on each call, even when the mode does not
   * change; hasFinished is not read.
   */
  @Override public void setMode(HighlightView.ModifyMode modifyMode, boolean hasFinished) {
    if (isRatioOver) {
      ratioOverCount++;
      isRatioOver = false;
    }
    if (modifyMode != this.modifyMode) {
      this.modifyMode = modifyMode;
    }
  }

  /**
   * Pairs a handle's screen point with the grow value getHit returns when that handle is touched.
   */
  private class HitProperties {
    public PointF point;
    public int growMode;

    public HitProperties(PointF point, int growMode) {
      this.point = point;
      this.growMode = growMode;
    }
  }
}
