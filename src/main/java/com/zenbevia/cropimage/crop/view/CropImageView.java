/*
 * Interactive crop view with three modes. In NORMAL and PHOTO_STAMP_NORMAL a HighlightView box is
 * moved, resized and drawn over the image; in PHOTO_STAMP_FREE a FreeDrawView records a freehand
 * path instead. onTouchEvent feeds each event first to the GestureDetector, for double-tap reset
 * and single-finger pan. Events it does not consume go to processTouchEvent, then the
 * LongPressChecker, and in free mode on to FreeDrawView. Base and supplementary matrices are
 * cached per shape name and per FreeDrawMode, so switching back restores that zoom and pan. These
 * caches are saved to a Bundle or PhotoStampEditParam; state arriving before they are filled waits
 * in reserved fields until onLayout runs the init methods.
 */
package com.zenbevia.cropimage.crop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenbevia.cropimage.crop.helper.LongPressChecker;
import com.zenbevia.cropimage.crop.helper.LongPressChecker.LongPressListener;
import com.zenbevia.cropimage.crop.helper.TouchHelper;
import com.zenbevia.cropimage.crop.model.CropDisplayInfo;
import com.zenbevia.cropimage.crop.model.CropDisplayInfoSaveInstance;
import com.zenbevia.cropimage.crop.model.PathItem;
import com.zenbevia.cropimage.crop.model.PhotoStampEditParam;
import com.zenbevia.cropimage.crop.model.ShapeCropDisplayInfo;
import com.zenbevia.cropimage.crop.model.ShapeCropThumbItem;
import com.zenbevia.cropimage.crop.view.FreeDrawView.FreeDrawMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The gesture listener callbacks below run inside gestureDetector.onTouchEvent. Most return false
 * so that the same event still reaches processTouchEvent.
 */
@SuppressLint("ClickableViewAccessibility")
public class CropImageView extends ImageViewTouchBase implements
        GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    /**
     * Bundle key for the Serializable CropMode; it is always written by onSaveInstanceState and
     * read back by onRestoreInstanceState.
     */
    public static final String PARAM_CROP_MODE = "paramCropMode";
    /**
     * Bundle keys for the NORMAL-mode crop state and the two per-mode matrix lists; a key is
     * absent from the Bundle when its state was not saved.
     */
    private static final String PARAM_CROP_DISPLAY_INFO = "paramCropDisplayInfo";
    private static final String PARAM_SHAPE_CROP_DISPLAY_INFO_LIST = "paramShapeCropDisplayInfoList";
    private static final String PARAM_FREE_DRAW_CROP_DISPLAY_INFO_LIST = "pramFreeDrawCropDisplayInfoLost";
    /**
     * Hit code from highliteView.getHit at ACTION_DOWN. It decides between a handle drag and a
     * pan, and is reset to GROW_NONE on finger up and when a second finger lands.
     */
    private int motionEdge = HighlightView.GROW_NONE;
    /**
     * Previous finger position, passed to handleMotion so the box moves by the difference between
     * events.
     */
    private float lastX;
    private float lastY;
    private GestureDetector gestureDetector;
    /**
     * When true, onTouchEvent returns false at once and no touch handling runs.
     */
    private boolean ignoreOnTouch = false;
    /**
     * Set when one finger of a pinch lifts and cleared on the final up, so the remaining finger
     * cannot start a pan.
     */
    private boolean ignoreOnScroll = false;
    /**
     * Set by the long-press listener; while true, handle drags and panning are skipped until the
     * finger lifts or a second finger lands.
     */
    private boolean isLongPress = false;
    /**
     * Ratio used by computeDefaultRatio; the constructor starts it at 1:1.
     */
    private int aspectX;
    private int aspectY;
    /**
     * In NORMAL mode, true maps every non-MOVE handle to the uniform Grow mode (see
     * getModifyMode).
     */
    private boolean maintainRatio = true;
    private float displayScale = 1.0f;
    private com.zenbevia.cropimage.crop.view.CropImageView.CropMode cropMode = com.zenbevia.cropimage.crop.view.CropImageView.CropMode.NORMAL;
    private FreeDrawView freeDrawView;
    LongPressChecker longPressChecker;
    /**
     * Returns false while two fingers are down and true otherwise, even in NORMAL mode where it
     * does nothing. Preview is started only in the two stamp modes.
     */
    private LongPressListener longPressListener = new LongPressListener() {
        @Override
        public boolean onLongPress(View view, MotionEvent event) {
            if (!multiTouch) {
                if (cropMode == com.zenbevia.cropimage.crop.view.CropImageView.CropMode.PHOTO_STAMP_NORMAL) {
                    // Only GROW_NONE (no handle, mapped to None) and MOVE start a preview; a long
                    // press on a grow or rotate handle stays a resize.
                    if (motionEdge != HighlightView.GROW_NONE && motionEdge != HighlightView.MOVE) {
                        return false;
                    }
                    isLongPress = true;
                    longPressStartCoord.set((int) event.getX(), (int) event.getY());
                    highliteView.startPreviewMode();
                } else if (cropMode == com.zenbevia.cropimage.crop.view.CropImageView.CropMode.PHOTO_STAMP_FREE) {
                    isLongPress = true;
                    longPressStartCoord.set((int) event.getX(), (int) event.getY());
                    // The minimap is hidden only if FreeDrawView actually entered preview after
                    // the request.
                    freeDrawView.setPreviewMode(true);
                    if (freeDrawPreviewMinimap != null && freeDrawView.isPreviewMode()) {
                        freeDrawPreviewMinimap.hideImmediately();
                    }
                }

                return true;
            }

            return false;
        }
    };

    /**
     * Reused buffer: bitmap bounds mapped into view coordinates, handed to FreeDrawView on each
     * forwarded event.
     */
    private RectF availableRect = new RectF();
    private FreeDrawPreviewMinimap freeDrawPreviewMinimap;

    /**
     * The platform's own long-click is turned off; long presses reach this view only through
     * LongPressChecker and longPressListener.
     */
    public CropImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, this);
        this.highliteView = new HighlightView(this);
        this.freeDrawView = new FreeDrawView(this);
        // 默认使用最大裁剪界面（正方形）
        this.aspectX = 1;
        this.aspectY = 1;
        this.longPressChecker = new LongPressChecker(context, longPressListener);
        setLongClickable(false);
    }

    /**
     * Package-visible flag: false after each ACTION_DOWN, true after any ACTION_MOVE.
     */
    boolean statAreaMoveFlag = false;

    private HighlightView highliteView;

    /**
     * View state per shape, keyed by ShapeCropThumbItem name. Filled lazily by
     * initShapeCropDisplayInfo and refreshed by saveShapeCropDisplayInfo.
     */
    private HashMap<String, ShapeCropDisplayInfo> shapeCropDisplayHashMap = new HashMap<String, ShapeCropDisplayInfo>();
    /**
     * NORMAL-mode state restored from a Bundle. It is held until computeDefaultRatio applies it
     * once and then clears it.
     */
    private ShapeCropDisplayInfo normalCropDisplayInfo = null;
    /**
     * Base and supplementary matrices per FreeDrawMode, so each drawing mode keeps its own zoom
     * and pan.
     */
    private HashMap<FreeDrawMode, com.zenbevia.cropimage.crop.model.CropDisplayInfo> freeDrawCropDisplayHashMap = new HashMap<FreeDrawMode, com.zenbevia.cropimage.crop.model.CropDisplayInfo>();
    /**
     * Edit-param state that arrived while the matching map was still empty; the init methods apply
     * and clear it on the next layout.
     */
    private com.zenbevia.cropimage.crop.model.CropDisplayInfoSaveInstance reservedShapeCropSaveIntance = null;
    private com.zenbevia.cropimage.crop.model.CropDisplayInfoSaveInstance reservedFreeDrawCropSaveIntance = null;
    boolean multiTouch = false;
    /**
     * Finger spacing at the previous pinch step. onMultiDown replaces the initial 1f before
     * onMultiScroll first divides by it.
     */
    private float prevDist = 1f;
    private Point prevMidCoord = new Point();
    /**
     * Last touch point, updated after every event that reaches processTouchEvent; it is the anchor
     * for single-finger panning.
     */
    private Point prevCoord = new Point();
    private Point longPressStartCoord = new Point();
    public static final String AREA_CODE_CRP = "cmr_crp";

    /**
     * Returns true whenever the stamp shape preview is showing, which blocks the pan in onScroll.
     * Preview ends once the finger is farther than the touch slop from the long-press start.
     * Example with slop 16 and start (100,100): at (110,110) the distance is about 14.1 and
     * preview stays; at (112,112) it is about 17.0 and preview ends.
     */
    private boolean determinePreviewStop(MotionEvent motionEvent) {
        if (cropMode == CropMode.PHOTO_STAMP_NORMAL && highliteView.isPreviewMode()) {
            int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            final float distance =
                    (float) Math.sqrt(((longPressStartCoord.x - motionEvent.getX()) * (longPressStartCoord.x - motionEvent.getX())) + ((longPressStartCoord.y - motionEvent.getY()) * (longPressStartCoord.y - motionEvent.getY())));
            if (distance > touchSlop) {
                highliteView.endPreviewMode();
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the inverse of the image matrix's scale and translation, plus an offset. The result
     * maps view points to bitmap coordinates; skew and rotation entries are copied unchanged.
     * Example: scale 2 and translate 50 become scale 0.5 and translate -25, so view x 150 maps to
     * bitmap x 50 (with zero padding).
     */
    private Matrix getComputedImageMatrix(float rightBottomPaddingX, float rightBottomPaddingY) {
        Matrix imgMatrix = new Matrix(getImageMatrix());

        float[] values = new float[9];
        imgMatrix.getValues(values);

        values[Matrix.MSCALE_X] = 1f / values[Matrix.MSCALE_X];                     // 还原为宽度（Bitmap Width）比例
        values[Matrix.MSCALE_Y] = 1f / values[Matrix.MSCALE_Y];                    // 还原为高度（Bitmap Height）比例

        // MSCALE already holds 1/scale here, so this yields -translate/scale; the two scale lines
        // must stay before these two.
        values[Matrix.MTRANS_X] = values[Matrix.MTRANS_X] * -values[Matrix.MSCALE_X] + rightBottomPaddingX;
        values[Matrix.MTRANS_Y] = values[Matrix.MTRANS_Y] * -values[Matrix.MSCALE_Y] + rightBottomPaddingY;
        imgMatrix.setValues(values);
        return imgMatrix;
    }

    /**
     * Pinch start, only in the stamp modes. NORMAL mode never sets multiTouch, so a second finger
     * there is ignored. Any handle drag, long press or preview is cancelled, and the spacing and
     * midpoint become the pinch baseline.
     */
    private void onMultiDown(MotionEvent motionEvent) {
        if (cropMode != CropMode.NORMAL && motionEvent.getPointerCount() >= 2) {
            if (cropMode == CropMode.PHOTO_STAMP_FREE) {
                freeDrawView.resetTouchStatus();
                freeDrawView.setPreviewMode(false);
                if (freeDrawPreviewMinimap != null) {
                    freeDrawPreviewMinimap.hideImmediately();
                }
            } else {
                motionEdge = HighlightView.GROW_NONE;
                this.highliteView.setMode(com.zenbevia.cropimage.crop.view.HighlightView.ModifyMode.None, false);
                highliteView.endPreviewMode();
            }

            isLongPress = false;
            multiTouch = true;
            prevDist = TouchHelper.spacing(motionEvent);
            prevMidCoord = TouchHelper.midPoint(motionEvent);
        }
    }

    public void setAspect(final int x, final int y) {
        this.aspectX = x;
        this.aspectY = y;
    }

    /**
     * New scale is the current scale times the spacing ratio, e.g. prevDist 200 and newDist 250 at
     * scale 1.2 give 1.5. The image also shifts by the midpoint's movement. Then the baselines
     * advance to the current values.
     */
    private void onMultiScroll(MotionEvent motionEvent) {
        if (cropMode != CropMode.NORMAL && motionEvent.getPointerCount() >= 2) {
            Point newMidCoord = TouchHelper.midPoint(motionEvent);
            float newDist = TouchHelper.spacing(motionEvent);
            transform(newDist / prevDist * getScale(), prevMidCoord, newMidCoord);
            prevMidCoord = newMidCoord;
            // Keeps the pan anchor on the pinch midpoint.
            prevCoord.set(prevMidCoord.x, prevMidCoord.y);

            prevDist = newDist;
        }
    }

    /**
     * Any pointer-up ends multi-touch, even if more than one finger is still down.
     */
    private void onMultiUp(MotionEvent motionEvent) {
        multiTouch = false;
        // 最后是2个手指保持缩放，移动，抬起一个手指的时候，不要让这一个手指当做move事件处理
        ignoreOnScroll = true;
    }

    /**
     * Rebuilds the free-draw matrix map from the saved list, skipping null entries and names that
     * FreeDrawMode does not recognise. FreeDrawView is told whether free mode is the active one
     * when restoring its own state.
     */
    private void onPhotoFreeCropRestoreInstanceState(Bundle bundle) {
        ArrayList<com.zenbevia.cropimage.crop.model.CropDisplayInfoSaveInstance> shapeCropDisplayInfoSaveInstanceList = bundle.getParcelableArrayList(PARAM_FREE_DRAW_CROP_DISPLAY_INFO_LIST);
        if (shapeCropDisplayInfoSaveInstanceList != null && !shapeCropDisplayInfoSaveInstanceList.isEmpty()) {

            for (CropDisplayInfoSaveInstance cropDisplayInfoSaveInstance : shapeCropDisplayInfoSaveInstanceList) {
                if (cropDisplayInfoSaveInstance != null) {
                    FreeDrawMode freeDrawMode = FreeDrawMode.getFreeDrawModeFromValue(cropDisplayInfoSaveInstance.name);
                    if (freeDrawMode != null) {
                        freeDrawCropDisplayHashMap.put(freeDrawMode, new com.zenbevia.cropimage.crop.model.CropDisplayInfo(cropDisplayInfoSaveInstance.viewBaseMatrixValues, cropDisplayInfoSaveInstance.viewSuppMatrixValues));
                    }
                }
            }
        }
        freeDrawView.onRestoreInstanceState(bundle, cropMode == CropMode.PHOTO_STAMP_FREE);
    }

    /**
     * Entries are written in FreeDrawMode.values() order. The list is left out when the map is
     * empty, but FreeDrawView always saves its own state.
     */
    private void onPhotoFreeCropSaveInstanceState(Bundle outState) {
        if (!freeDrawCropDisplayHashMap.isEmpty()) {
            ArrayList<com.zenbevia.cropimage.crop.model.CropDisplayInfoSaveInstance> freeDrawSaveInstanceList = new ArrayList<com.zenbevia.cropimage.crop.model.CropDisplayInfoSaveInstance>();
            for (FreeDrawMode freeDrawMode : FreeDrawMode.values()) {
                CropDisplayInfo cropDisplayInfo = freeDrawCropDisplayHashMap.get(freeDrawMode);
                if (cropDisplayInfo != null) {
                    freeDrawSaveInstanceList.add(new com.zenbevia.cropimage.crop.model.CropDisplayInfoSaveInstance(freeDrawMode.toString(), cropDisplayInfo.baseMatrix, cropDisplayInfo.suppMatrix));
                }
            }
            outState.putParcelableArrayList(PARAM_FREE_DRAW_CROP_DISPLAY_INFO_LIST, freeDrawSaveInstanceList);
        }

        freeDrawView.onSaveInstanceState(outState);
    }

    /**
     * Rebuilds per-shape state from the saved list, keyed by each entry's saved name.
     */
    private void onPhotoShapeCropRestoreInstanceState(Bundle bundle) {
        ArrayList<com.zenbevia.cropimage.crop.model.CropDisplayInfoSaveInstance> shapeCropDisplayInfoSaveInstanceList = bundle.getParcelableArrayList(PARAM_SHAPE_CROP_DISPLAY_INFO_LIST);
        if (shapeCropDisplayInfoSaveInstanceList != null && !shapeCropDisplayInfoSaveInstanceList.isEmpty()) {
            for (CropDisplayInfoSaveInstance shapeCropDisplayInfoSaveInstance : shapeCropDisplayInfoSaveInstanceList) {
                if (shapeCropDisplayInfoSaveInstance != null) {
                    shapeCropDisplayHashMap.put(shapeCropDisplayInfoSaveInstance.name, ShapeCropDisplayInfo.build(shapeCropDisplayInfoSaveInstance));
                }
            }
        }
    }

    /**
     * Only names listed in ShapeCropThumbProperties.THUMB_ITEMS are saved, in that list's order;
     * other map keys are not written.
     */
    private void onPhotoShapeCropSaveInstanceState(Bundle outState) {
        if (!shapeCropDisplayHashMap.isEmpty()) {
            ArrayList<com.zenbevia.cropimage.crop.model.CropDisplayInfoSaveInstance> shapeCropDisplayInfoSaveInstanceList = new ArrayList<com.zenbevia.cropimage.crop.model.CropDisplayInfoSaveInstance>();
            for (ShapeCropThumbItem shapeCropThumbItem : ShapeCropThumbProperties.THUMB_ITEMS) {
                ShapeCropDisplayInfo shapeCropDisplayInfo = shapeCropDisplayHashMap.get(shapeCropThumbItem.name);
                if (shapeCropDisplayInfo != null) {
                    shapeCropDisplayInfoSaveInstanceList.add(new com.zenbevia.cropimage.crop.model.CropDisplayInfoSaveInstance(shapeCropThumbItem.name, shapeCropDisplayInfo.baseMatrix, shapeCropDisplayInfo.suppMatrix, shapeCropDisplayInfo.mainMatrix, shapeCropDisplayInfo.drawMatrix, shapeCropDisplayInfo.cropRect, shapeCropDisplayInfo.absRotateAngle, shapeCropDisplayInfo.isHorizontalFlip, shapeCropDisplayInfo.isVerticalFlip));
                }
            }
            outState.putParcelableArrayList(PARAM_SHAPE_CROP_DISPLAY_INFO_LIST, shapeCropDisplayInfoSaveInstanceList);
        }
    }

    /**
     * Single-finger pan, called from the GestureDetector's scroll callback.
     */
    private void onScroll(final MotionEvent motionEvent) {
        // Panning happens only in the stamp shape mode while zoomed. The finger must be off every
        // handle (GROW_NONE), outside a long press, and not the finger left over from a pinch.
        if (!isLongPress && cropMode == CropMode.PHOTO_STAMP_NORMAL && getScale() != 1 && motionEdge == HighlightView.GROW_NONE && !ignoreOnScroll) {
            if (!determinePreviewStop(motionEvent)) {
                // Scale is kept and only the position moves. prevCoord still holds the previous
                // event's point, because onTouchEvent updates it only after the detector has run.
                transform(getScale(), prevCoord, new Point((int) motionEvent.getX(), (int) motionEvent.getY()));
            }

        }
    }

    /**
     * In free mode nothing is hit-tested; FreeDrawView receives the event from onTouchEvent
     * instead.
     */
    private void onTouchDown(MotionEvent motionEvent) {
        if (cropMode != CropMode.PHOTO_STAMP_FREE) {
            motionEdge = this.highliteView.getHit(motionEvent.getX(), motionEvent.getY());
            // Handle drags start only with a single finger; GROW_NONE means no handle was hit.
            if (motionEdge != HighlightView.GROW_NONE && !multiTouch) {
                this.lastX = motionEvent.getX();
                this.lastY = motionEvent.getY();
                this.highliteView.setMode(getModifyMode(motionEdge), true);
            }
        }
    }

    /**
     * Returns true only for a multi-touch move in free mode; onTouchEvent then keeps that move
     * away from FreeDrawView. The main matrix is refreshed before handleMotion so the box is
     * computed against the current image matrix.
     */
    private boolean onTouchMove(MotionEvent motionEvent) {
        boolean result = true;
        if (!multiTouch) {
            if (!isLongPress && cropMode != CropMode.PHOTO_STAMP_FREE) {
                this.highliteView.setMainMatrix(getImageMatrix());
                if (motionEdge != HighlightView.GROW_NONE) {
                    this.highliteView.handleMotion(motionEdge, motionEvent.getX(), motionEvent.getY(), lastX, lastY);
                } else {
                    this.highliteView.invalidate();
                }
                this.lastX = motionEvent.getX();
                this.lastY = motionEvent.getY();
            }
            result = false;
        } else {
            onMultiScroll(motionEvent);
            // In free mode the drawn path is given the new image matrix so it follows the pinch.
            if (cropMode == CropMode.PHOTO_STAMP_FREE) {
                Log.d("fuck", "move ");
                freeDrawView.setCurrentImageViewMatrix(getImageMatrix());
            } else {
                this.highliteView.setMainMatrix(getImageMatrix());
                this.highliteView.invalidate();
                result = false;
            }
        }
        return result;
    }

    /**
     * Always returns false, so in free mode the up event still reaches FreeDrawView.
     */
    private boolean onTouchUp() {
        isLongPress = false;
        ignoreOnScroll = false;
        if (cropMode == CropMode.PHOTO_STAMP_FREE) {
            freeDrawView.setPreviewMode(false);
        } else {
            highliteView.setMode(com.zenbevia.cropimage.crop.view.HighlightView.ModifyMode.None, false);
            highliteView.endPreviewMode();
            // 清空上次移动的距离补偿,防止下一次滑动时操作区下一次滑动区跳跃过大
            highliteView.clearCompensation();
            motionEdge = HighlightView.GROW_NONE;
        }
        return false;
    }

    /**
     * A true result means the event was handled here. In free mode that keeps it from
     * FreeDrawView. Pointer-down returns true only when onMultiDown actually started a pinch.
     */
    private boolean processTouchEvent(MotionEvent motionEvent) {
        boolean result = false;
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(motionEvent);
                statAreaMoveFlag = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onMultiUp(motionEvent);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onMultiDown(motionEvent);
                result = multiTouch;
                break;
            case MotionEvent.ACTION_MOVE:
                result = onTouchMove(motionEvent);
                statAreaMoveFlag = true;
                break;
            case MotionEvent.ACTION_UP:
                result = onTouchUp();
                break;
        }
        return result;
    }

    public void clearAllForFreeDraw() {
        freeDrawView.clearAll();
    }

    /**
     * Fits the largest rectangle of ratio aspectX:aspectY inside the bitmap and centres it. For a
     * 1200x800 bitmap at 1:1, w=1200 and h=800; since 800 < 1200 the width becomes 800, giving
     * (200,0,1000,800). At 4:3, w=300 and h≈266.7; since 800 < 900 the width becomes ≈1066.7 with
     * full height and x≈66.7.
     */
    public void computeDefaultRatio() {
        // 裁剪初始化大小的时候就不要考虑缩放了
        float initialZoom = 1F;
        float originalWidth = originalBitmapWidth;
        float originalHeight = originalBitmapHeight;

        float w = (initialZoom * originalWidth) / aspectX;
        float h = (initialZoom * originalHeight) / aspectY;

        float cropWidth = originalWidth;
        float cropHeight = originalHeight;
        if (originalHeight >= aspectY * w) {
            cropHeight = w * aspectY;
        } else {
            cropWidth = h * aspectX;
        }

        float x = (originalWidth - cropWidth) / 2;
        float y = (originalHeight - cropHeight) / 2;

        RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
        Rect imageRect = new Rect(0, 0, originalBitmapWidth, originalBitmapHeight);
        // Both stamp modes set up the box with the circle flag.
        boolean circleCrop = cropMode == CropMode.PHOTO_STAMP_NORMAL || cropMode == CropMode.PHOTO_STAMP_FREE;
        highliteView.setup(getImageMatrix(), imageRect, cropRect, aspectX, aspectY, circleCrop, maintainRatio, displayScale);

        // A NORMAL state restored from a Bundle overrides the default box once.
        if (cropMode == CropMode.NORMAL && normalCropDisplayInfo != null) {
            highliteView.setDisplayInfo(normalCropDisplayInfo);
            normalCropDisplayInfo = null;
        }
    }

    /**
     * Applies the cached matrices for the current FreeDrawMode and passes the new image matrix to
     * FreeDrawView. With no cached entry nothing changes.
     */
    public void displayFreeDrawCrop() {
        com.zenbevia.cropimage.crop.model.CropDisplayInfo cropDisplayInfo = freeDrawCropDisplayHashMap.get(freeDrawView.getFreeDrawMode());
        if (cropDisplayInfo != null) {
            baseMatrix.set(cropDisplayInfo.baseMatrix);
            suppMatrix.set(cropDisplayInfo.suppMatrix);
            setImageMatrix(getImageViewMatrix());
            freeDrawView.setCurrentImageViewMatrix(getImageMatrix());
        }
    }

    /**
     * Applies a shape's cached matrices and box state; a name with no entry leaves the view
     * unchanged.
     */
    public void displayShapeCrop(String name) {
        ShapeCropDisplayInfo shapeCropDisplayInfo = shapeCropDisplayHashMap.get(name);
        if (shapeCropDisplayInfo != null) {
            baseMatrix.set(shapeCropDisplayInfo.baseMatrix);
            suppMatrix.set(shapeCropDisplayInfo.suppMatrix);
            setImageMatrix(getImageViewMatrix());
            highliteView.setDisplayInfo(shapeCropDisplayInfo);
        }
    }

    public com.zenbevia.cropimage.crop.view.CropImageView.CropMode getCropMode() {
        return cropMode;
    }

    /**
     * Converts the free-draw path from view coordinates into bitmap coordinates with the inverted
     * image matrix.
     */
    public Path getCropPath() {
        Matrix imgMatrix = getComputedImageMatrix(0, 0);

        Path outPath = freeDrawView.getCropPath();
        outPath.transform(imgMatrix);
        return outPath;
    }

    /**
     * Same conversion as getCropPath, with the given padding added after inversion, applied to
     * each path item by FreeDrawView.
     */
    public List<PathItem> getCropPathItem(float rightBottomPaddingX, float rightBottomPaddingY) {
        Matrix imgMatrix = getComputedImageMatrix(rightBottomPaddingX, rightBottomPaddingY);
        return freeDrawView.getCropPathItem(imgMatrix);
    }

    /**
     * Codes other than MOVE, the four GROW_*_EDGE sides and GROW_AND_ROTATE give None, GROW_NONE
     * included.
     */
    public HighlightView.ModifyMode getDetailModifyMode(int edge) {
        com.zenbevia.cropimage.crop.view.HighlightView.ModifyMode moveMode = com.zenbevia.cropimage.crop.view.HighlightView.ModifyMode.None;
        if (edge == HighlightView.MOVE) {
            moveMode = com.zenbevia.cropimage.crop.view.HighlightView.ModifyMode.Move;
        } else if (edge == HighlightView.GROW_LEFT_EDGE) {
            moveMode = com.zenbevia.cropimage.crop.view.HighlightView.ModifyMode.GrowLeft;
        } else if (edge == HighlightView.GROW_TOP_EDGE) {
            moveMode = com.zenbevia.cropimage.crop.view.HighlightView.ModifyMode.GrowTop;
        } else if (edge == HighlightView.GROW_RIGHT_EDGE) {
            moveMode = com.zenbevia.cropimage.crop.view.HighlightView.ModifyMode.GrowRight;
        } else if (edge == HighlightView.GROW_BOTTOM_EDGE) {
            moveMode = com.zenbevia.cropimage.crop.view.HighlightView.ModifyMode.GrowBottom;
        } else if (edge == HighlightView.GROW_AND_ROTATE) {
            moveMode = com.zenbevia.cropimage.crop.view.HighlightView.ModifyMode.GrowAndRotate;
        }
        return moveMode;
    }

    /**
     * Returns null when no matrices are cached for the mode.
     */
    public CropDisplayInfoSaveInstance getFreeDrawCropSaveInstance(FreeDrawMode freeDrawMode) {
        if (freeDrawCropDisplayHashMap.containsKey(freeDrawMode)) {
            com.zenbevia.cropimage.crop.model.CropDisplayInfo cropDisplayInfo = freeDrawCropDisplayHashMap.get(freeDrawMode);
            if (cropDisplayInfo != null) {
                return new com.zenbevia.cropimage.crop.model.CropDisplayInfoSaveInstance(freeDrawMode.toString(), cropDisplayInfo.baseMatrix, cropDisplayInfo.suppMatrix);
            }
        }
        return null;
    }

    public FreeDrawMode getFreeDrawMode() {
        return freeDrawView.getFreeDrawMode();
    }

    public HighlightView getHighlightView() {

        return highliteView;
    }

    /**
     * In NORMAL mode with a fixed ratio, MOVE stays a move and every other code becomes Grow, so
     * the box scales uniformly. All other cases use the per-edge mapping.
     */
    public HighlightView.ModifyMode getModifyMode(int edge) {
        if (cropMode == com.zenbevia.cropimage.crop.view.CropImageView.CropMode.NORMAL) {
            if (maintainRatio) {
                if (edge == HighlightView.MOVE) {
                    return com.zenbevia.cropimage.crop.view.HighlightView.ModifyMode.Move;
                } else {
                    return com.zenbevia.cropimage.crop.view.HighlightView.ModifyMode.Grow;
                }
            }
        }
        return getDetailModifyMode(edge);
    }

    public com.zenbevia.cropimage.crop.model.CropDisplayInfoSaveInstance getShapeCropSaveInstance(String shapeCropTag) {
        if (shapeCropDisplayHashMap.containsKey(shapeCropTag)) {
            ShapeCropDisplayInfo shapeCropDisplayInfo = shapeCropDisplayHashMap.get(shapeCropTag);
            if (shapeCropDisplayInfo != null) {
                return new com.zenbevia.cropimage.crop.model.CropDisplayInfoSaveInstance(shapeCropTag, shapeCropDisplayInfo.baseMatrix, shapeCropDisplayInfo.suppMatrix, shapeCropDisplayInfo.mainMatrix, shapeCropDisplayInfo.drawMatrix, shapeCropDisplayInfo.cropRect, shapeCropDisplayInfo.absRotateAngle, shapeCropDisplayInfo.isHorizontalFlip, shapeCropDisplayInfo.isVerticalFlip);
            }
        }
        return null;
    }

    /**
     * Runs on every layout, but only in stamp modes. A reserved edit-param entry is applied first;
     * with none, a non-empty map returns early so later layouts keep the user's zoom. Modes still
     * missing get a base matrix fitted with padding 80, matching setCropMode's free-mode padding,
     * and an identity supplementary matrix.
     */
    public void initFreeDrawCropDisplayInfo() {
        if (cropMode != CropMode.NORMAL) {
            boolean originInit = false;
            if (reservedFreeDrawCropSaveIntance != null) {
                FreeDrawMode freeDrawMode = FreeDrawMode.getFreeDrawModeFromValue(reservedFreeDrawCropSaveIntance.name);
                if (freeDrawMode != null) {
                    freeDrawCropDisplayHashMap.put(freeDrawMode, new com.zenbevia.cropimage.crop.model.CropDisplayInfo(reservedFreeDrawCropSaveIntance.viewBaseMatrixValues, reservedFreeDrawCropSaveIntance.viewSuppMatrixValues));
                    originInit = true;
                }
                // The reserved entry is dropped even when its name matches no FreeDrawMode; the
                // view is switched only when it did match.
                reservedFreeDrawCropSaveIntance = null;
            } else {
                if (!freeDrawCropDisplayHashMap.isEmpty()) {
                    return;
                }
            }
            for (FreeDrawMode freeDrawMode : FreeDrawMode.values()) {
                if (!freeDrawCropDisplayHashMap.containsKey(freeDrawMode)) {
                    Matrix drawMat = new Matrix();
                    getProperBaseMatrix(displayedBitmap, drawMat, 80);
                    freeDrawCropDisplayHashMap.put(freeDrawMode, new com.zenbevia.cropimage.crop.model.CropDisplayInfo(drawMat, new Matrix()));
                }
            }

            if (originInit) {
                displayFreeDrawCrop();
            }
        }
    }

    /**
     * Same pattern as the free-draw init, with padding 0. Each missing shape captures the
     * HighlightView's current box with a freshly fitted base matrix.
     */
    public void initShapeCropDisplayInfo() {
        if (cropMode != CropMode.NORMAL) {
            String currentDisplayShapeCropTag = null;
            if (reservedShapeCropSaveIntance != null) {
                shapeCropDisplayHashMap.put(reservedShapeCropSaveIntance.name, ShapeCropDisplayInfo.build(reservedShapeCropSaveIntance));
                currentDisplayShapeCropTag = reservedShapeCropSaveIntance.name;
                reservedShapeCropSaveIntance = null;
            } else {
                if (!shapeCropDisplayHashMap.isEmpty()) {
                    return;
                }
            }
            for (ShapeCropThumbItem shapeCropThumbItem : ShapeCropThumbProperties.THUMB_ITEMS) {
                if (!shapeCropDisplayHashMap.containsKey(shapeCropThumbItem.name)) {
                    Matrix drawMat = new Matrix();
                    getProperBaseMatrix(displayedBitmap, drawMat, 0);
                    shapeCropDisplayHashMap.put(shapeCropThumbItem.name, highliteView.getDisplayInfo(drawMat, new Matrix()));
                }
            }
            // Shows the reserved shape when one was applied.
            displayShapeCrop(currentDisplayShapeCropTag);
        }
    }

    /**
     * 把当前的裁剪模式及对应的裁剪显示信息写入编辑参数
     */
    public void makeEditParam(PhotoStampEditParam photoStampEditParam, String shapeCropTag) {
        // A null param is ignored. Any mode other than PHOTO_STAMP_FREE, NORMAL included, stores
        // the shape state for shapeCropTag, which may be null if that tag has no entry.
        if (photoStampEditParam != null) {
            photoStampEditParam.cropMode = getCropMode();
            if (photoStampEditParam.cropMode == CropMode.PHOTO_STAMP_FREE) {
                photoStampEditParam.freeDrawMode = getFreeDrawMode();
                photoStampEditParam.freeDrawCropsaveInstance = getFreeDrawCropSaveInstance(photoStampEditParam.freeDrawMode);
                freeDrawView.makeEditParam(photoStampEditParam);
            } else {
                photoStampEditParam.cropSaveInstance = getShapeCropSaveInstance(shapeCropTag);
            }
        }
    }

    @Override
    public boolean onDoubleTap(final MotionEvent motionEvent) {
        boolean result = true;
        if (cropMode == CropMode.PHOTO_STAMP_FREE) {
            result = false;
        } else {
            final int hit = highliteView.getHit(motionEvent.getX(), motionEvent.getY());
            boolean inHighlight = highliteView.contains(motionEvent.getX(), motionEvent.getY());
            // 双击点落在高亮区域内或其边缘上时，重置裁剪框
            if ((hit != HighlightView.GROW_NONE && hit != HighlightView.MOVE) || inHighlight) {
                computeDefaultRatio();

                highliteView.initFlipFlag();
                highliteView.initDrawMatrix();

                invalidate();
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean onDoubleTapEvent(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        return false;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (displayedBitmap != null && !displayedBitmap.isRecycled()) {
            super.onDraw(canvas);

            if (cropMode == CropMode.PHOTO_STAMP_FREE) {
                freeDrawView.draw(canvas);
            } else {
                highliteView.draw(canvas);
            }
        }
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        return false;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (displayedBitmap.getBitmap() != null) {
            highliteView.setMainMatrix(getImageMatrix());
            highliteView.invalidate();
            initShapeCropDisplayInfo();
            initFreeDrawCropDisplayInfo();
        }
    }

    @Override
    public void onLongPress(final MotionEvent e) {
    }

    /**
     * Sets the mode directly without setCropMode, so padding and display are not refreshed here.
     * NORMAL state waits in normalCropDisplayInfo for computeDefaultRatio; stamp modes restore
     * both maps.
     */
    public void onRestoreInstanceState(Bundle savedState) {
        cropMode = (com.zenbevia.cropimage.crop.view.CropImageView.CropMode) savedState.getSerializable(PARAM_CROP_MODE);
        if (cropMode == CropMode.NORMAL) {
            CropDisplayInfoSaveInstance cropDisplayInfoSaveInstance = savedState.getParcelable(PARAM_CROP_DISPLAY_INFO);
            if (cropDisplayInfoSaveInstance != null) {
                normalCropDisplayInfo = ShapeCropDisplayInfo.build(cropDisplayInfoSaveInstance);
            }
        } else {
            onPhotoShapeCropRestoreInstanceState(savedState);

            onPhotoFreeCropRestoreInstanceState(savedState);
        }
    }

    /**
     * The mode is always written. Crop state is added only while the HighlightView reports itself
     * available.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(PARAM_CROP_MODE, cropMode);
        if (highliteView.isAvailable()) {
            if (cropMode == CropMode.NORMAL) {
                ShapeCropDisplayInfo cropDisplayInfo = highliteView.getDisplayInfo(baseMatrix, suppMatrix);
                outState.putParcelable(PARAM_CROP_DISPLAY_INFO, new CropDisplayInfoSaveInstance("normalCrop", cropDisplayInfo.baseMatrix, cropDisplayInfo.suppMatrix, cropDisplayInfo.mainMatrix, cropDisplayInfo.drawMatrix, cropDisplayInfo.cropRect, cropDisplayInfo.absRotateAngle, cropDisplayInfo.isHorizontalFlip, cropDisplayInfo.isVerticalFlip));
            } else {
                onPhotoShapeCropSaveInstanceState(outState);
                onPhotoFreeCropSaveInstanceState(outState);
            }
        }
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        this.onScroll(e2);
        return false;
    }

    @Override
    public void onShowPress(final MotionEvent e) {
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    /**
     * {@inheritDoc}
     *
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean result = true;
        if (!ignoreOnTouch && highliteView.isAvailable()) {

            boolean detectorProcess = gestureDetector.onTouchEvent(motionEvent);

            if (!detectorProcess) {
                boolean processed = this.processTouchEvent(motionEvent);
                longPressChecker.onTouch(this, motionEvent);
                prevCoord.set((int) motionEvent.getX(), (int) motionEvent.getY());

                if (cropMode == CropMode.PHOTO_STAMP_FREE && !processed) {
                    Matrix imgMat = getImageViewMatrix();
                    // Scaled bitmap bounds mapped through the full view matrix, so FreeDrawView
                    // can bound the drawing to the visible image.
                    availableRect.set(0, 0, displayedBitmap.getScaledWidth(), displayedBitmap.getScaledHeight());
                    imgMat.mapRect(availableRect);
                    result = freeDrawView.onTouchEvent(motionEvent, availableRect, freeDrawPreviewMinimap, getImageMatrix());
                }
            }
        } else {
            return false;
        }

        return result;
    }

    /**
     * Branches on cropMode, which must already be set. If the target map is still empty, the entry
     * (even null) is parked in a reserved field for the next layout's init; otherwise it
     * overwrites the cache at once.
     */
    public void restoreInstanceStateWithEditParam(PhotoStampEditParam photoStampEditParam) {
        if (cropMode == CropMode.PHOTO_STAMP_NORMAL) {
            CropDisplayInfoSaveInstance cropDisplayInfoSaveInstance = photoStampEditParam.cropSaveInstance;
            if (cropDisplayInfoSaveInstance != null && !shapeCropDisplayHashMap.isEmpty()) {
                shapeCropDisplayHashMap.put(cropDisplayInfoSaveInstance.name, ShapeCropDisplayInfo.build(cropDisplayInfoSaveInstance));
            } else {
                reservedShapeCropSaveIntance = cropDisplayInfoSaveInstance;
            }
        } else if (cropMode == CropMode.PHOTO_STAMP_FREE) {
            CropDisplayInfoSaveInstance cropDisplayInfoSaveInstance = photoStampEditParam.freeDrawCropsaveInstance;
            if (cropDisplayInfoSaveInstance != null && !freeDrawCropDisplayHashMap.isEmpty()) {
                FreeDrawMode freeDrawMode = FreeDrawMode.getFreeDrawModeFromValue(cropDisplayInfoSaveInstance.name);
                if (freeDrawMode != null) {
                    freeDrawCropDisplayHashMap.put(freeDrawMode, new com.zenbevia.cropimage.crop.model.CropDisplayInfo(cropDisplayInfoSaveInstance.viewBaseMatrixValues, cropDisplayInfoSaveInstance.viewSuppMatrixValues));
                }
            } else {
                reservedFreeDrawCropSaveIntance = cropDisplayInfoSaveInstance;
            }
            freeDrawView.restoreInstanceStateWithEditParam(photoStampEditParam);
        }
    }

    /**
     * Only updates a mode that already has an entry, so it does nothing before
     * initFreeDrawCropDisplayInfo has filled the map.
     */
    public void saveFreeDrawCropDisplayInfo() {
        FreeDrawMode currentFreeDrawMode = freeDrawView.getFreeDrawMode();
        if (freeDrawCropDisplayHashMap.containsKey(currentFreeDrawMode)) {
            freeDrawCropDisplayHashMap.put(currentFreeDrawMode, new com.zenbevia.cropimage.crop.model.CropDisplayInfo(baseMatrix, suppMatrix));
        }
    }

    /**
     * Stores the current matrices and box under the shape being left. It does nothing for an
     * unknown tag or while the HighlightView is not available.
     */
    public void saveShapeCropDisplayInfo(String prevShapeCropTag) {
        if (shapeCropDisplayHashMap.containsKey(prevShapeCropTag) && highliteView.isAvailable()) {
            shapeCropDisplayHashMap.put(prevShapeCropTag, highliteView.getDisplayInfo(baseMatrix, suppMatrix));
        }
    }

    /**
     * 裁剪的框的比例在移动和缩放的时候是不变的
     */
    public void setAspectRatio(final int aspectX, final int aspectY, final boolean maintainRatio) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.maintainRatio = maintainRatio;
    }

    /**
     * Same mode is a no-op. Free mode uses base padding 80 and shows its cached matrices; the
     * other modes reset padding to 0.
     */
    public void setCropMode(CropMode cropMode) {
        if (this.cropMode != cropMode) {
            this.cropMode = cropMode;
            if (cropMode == CropMode.PHOTO_STAMP_FREE) {
                setBaseImagePadding(80);
                displayFreeDrawCrop();
                freeDrawView.updateMenuBtnStatus();
                if (freeDrawPreviewMinimap != null) {
                    freeDrawPreviewMinimap.setSourceImageView(this);
                }
            } else {
                setBaseImagePadding(0);
            }
            invalidate();
        }
    }

    public void setDisplayScale(float displayScale) {
        this.displayScale = displayScale;
    }

    public void setFreeDrawCurveDivideVal(float curveDivideVal) {
        freeDrawView.setCurveDivideVal(curveDivideVal);
    }

    /**
     * Order matters: the save reads the FreeDrawView's current mode, so it must run before the
     * mode changes; then the new mode's matrices are shown.
     */
    public void setFreeDrawMode(FreeDrawMode freeDrawMode) {
        saveFreeDrawCropDisplayInfo();
        freeDrawView.setFreeDrawMode(freeDrawMode, freeDrawPreviewMinimap);
        displayFreeDrawCrop();
    }

    public void setIgnoreTouchStatus(boolean ignored) {
        this.ignoreOnTouch = ignored;
    }

    public void setOnCurveEditorOpenListener(FreeDrawCurveStrategy.OnCurveEditorOpenListener curveeditorOpenedListener) {
        freeDrawView.setOnCurveEditorOpenListener(curveeditorOpenedListener);
    }

    public void setOnFreeDrawMenuStatusChangeListener(FreeDrawView.OnMenuStatusChangeListener onMenuStatusChangeListener) {
        freeDrawView.setOnMenuStatusChangeListener(onMenuStatusChangeListener);
    }

    /**
     * 设置截图预览
     */
    public void setPreviewMinimap(FreeDrawPreviewMinimap freeDrawPreviewMinimap) {
        this.freeDrawPreviewMinimap = freeDrawPreviewMinimap;
    }

    public void undoForFreeDraw() {
        freeDrawView.undo();
    }

    /**
     * 裁剪模式
     */
    public enum CropMode {
        NORMAL,
        PHOTO_STAMP_FREE,
        PHOTO_STAMP_NORMAL;
    }
}
