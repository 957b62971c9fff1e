/*
 * Coordinates three free-draw strategies (dot, drawing, curve) behind one active strategy
 * reference, and forwards touch, draw, undo, clear and crop-path queries to whichever one is
 * selected. All three strategies paint into one shared off-screen ARGB bitmap. That bitmap's
 * canvas is handed to them only on the first draw call, so draw must run once before they can
 * paint into it. Touch events reach the strategy first, and its hit result then drives an optional
 * preview minimap, with the finger position clamped to the invalidate rectangle. After content
 * changes, the menu listener is told whether clear-all, undo and next should be enabled.
 */
package com.zenbevia.cropimage.crop.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.zenbevia.cropimage.crop.helper.BitmapEx;
import com.zenbevia.cropimage.crop.helper.TouchHelper;
import com.zenbevia.cropimage.crop.model.PathItem;
import com.zenbevia.cropimage.crop.model.PhotoStampEditParam;
import com.zenbevia.cropimage.crop.model.PointF;

import java.util.List;

public class FreeDrawView {

    /**
     * Bundle key under which onSaveInstanceState stores the active mode as a serializable enum
     * value.
     */
    public static final String PARAM_FREE_DRAW_MODE = "paramFreeDrawMode";
    private OnMenuStatusChangeListener menuStatusChangeListener;

    public interface OnBitmapClearListener {
        void clear();
    }

    /**
     * Handed to the dot and curve strategies so they can wipe the shared off-screen layer; the
     * constructor does not give it to the drawing strategy.
     */
    private OnBitmapClearListener bitmapClearListener = new OnBitmapClearListener() {
        @Override
        public void clear() {
            clearBitmap();
        }
    };

    /**
     * Shared off-screen layer, sized to the first canvas passed to draw and null until then.
     */
    private Bitmap bitmap;
    private final Paint bitmapPaint;
    private View parent;

    /**
     * The active strategy, always one of the three fields below; the constructor sets it to dot
     * and only setFreeDrawMode changes it.
     */
    private FreeDrawStrategy freeDrawStrategy;
    private FreeDrawDrawingStrategy drawingStrategy;
    private FreeDrawDotStrategy dotStrategy;
    private FreeDrawCurveStrategy curveStrategy;

    /**
     * Only the strategy active at call time receives the matrix; the other two keep whatever
     * matrix they had.
     */
    public void setCurrentImageViewMatrix(Matrix currentImageViewMatrix) {
        freeDrawStrategy.setCurrentImageViewMatrix(currentImageViewMatrix);
    }

    public enum FreeDrawMode {
        CURVE, DOT, DRAWING;

        /**
         * Matches against the enum constant name, so "DOT" gives DOT while "dot", an unknown
         * string or null gives null.
         */
        public static FreeDrawMode getFreeDrawModeFromValue(String value) {
            for (FreeDrawMode mode : FreeDrawMode.values()) {
                if (mode.toString().equals(value)) return mode;
            }
            return null;
        }
    }

    public FreeDrawView(View view) {

        this.parent = view;
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);

        // All three strategies are built up front and kept for the object's lifetime, so switching
        // modes does not discard each one's content.
        dotStrategy = new FreeDrawDotStrategy(view.getContext());
        drawingStrategy = new FreeDrawDrawingStrategy(view.getContext());
        curveStrategy = new FreeDrawCurveStrategy(view.getContext());
        dotStrategy.setOnBitmapClearListener(bitmapClearListener);
        curveStrategy.setOnBitmapClearListener(bitmapClearListener);

        freeDrawStrategy = dotStrategy;
    }

    /**
     * isHit comes from the strategy's TouchResult, and the minimap is shown, moved or hidden only
     * for hitting touches.
     */
    private void handleMinimapByTouchEvent(boolean isHit, int motionEventAction,
            float fingerX,
            float fingerY,
            FreeDrawPreviewMinimap minimap,
            Matrix touchableMatrix) {
        if (minimap == null) return;

        // ACTION_MASK strips the pointer index. The down branch resets the minimap matrix; the
        // default branch covers cancel and pointer actions and hides it. Move reuses that matrix.
        switch (motionEventAction & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
            // Up refreshes the menu buttons whether or not the touch hit, because a finished
            // gesture can change undo, clear and next availability.
            updateMenuBtnStatus();
            if (isHit) {
                minimap.hide();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (!isHit) break;

            minimap.setFingerPosition(fingerX, fingerY);
            minimap.show(fingerX, fingerY, -1);

            break;
        case MotionEvent.ACTION_DOWN:
            if (!isHit) break;
            minimap.setMatrix(touchableMatrix);
            minimap.setFingerPosition(fingerX, fingerY);
            minimap.show(fingerX, fingerY, 100);
            break;
        default:
            if (isHit) {
                minimap.hide();
            }
            break;
        }
    }

    public void setOnCurveEditorOpenListener(FreeDrawCurveStrategy.OnCurveEditorOpenListener listener) {
        curveStrategy.setOnCurveEditorOpenListener(listener);
    }

    /**
     * Ignored, with no redraw, unless curve mode is active.
     */
    public void setCurveDivideVal(float curveDivideVal) {
        if (freeDrawStrategy instanceof FreeDrawCurveStrategy) {
            curveStrategy.setDivideValue(curveDivideVal);
            parent.invalidate();
        }
    }

    /**
     * Clears only the active strategy's data and then the shared layer; the other strategies keep
     * their content.
     */
    public void clearAll() {
        freeDrawStrategy.clear();
        clearBitmap();
        parent.invalidate();
        updateClearAllAndNextBtnStatus();
    }

    /**
     * Unlike updateMenuBtnStatus, this leaves the undo menu untouched.
     */
    private void updateClearAllAndNextBtnStatus() {
        if (menuStatusChangeListener != null) {
            menuStatusChangeListener.onChangeClearAllMenu(freeDrawStrategy.isClearable());
            menuStatusChangeListener.onChangeNextMenu(freeDrawStrategy.isAbleToCrop());
        }
    }

    /**
     * Keeps the bitmap allocated and sized and only sets its pixels to transparent; before the
     * first draw it does nothing.
     */
    public void clearBitmap() {
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
    }

    /**
     * The first call allocates the layer at the canvas size and gives one Canvas over it to all
     * three strategies; later canvas size changes do not resize it. The layer is drawn first, and
     * the active strategy then draws directly on top of it.
     */
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            bitmap = BitmapEx.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas secondCanvas = new Canvas(bitmap);
            secondCanvas.drawColor(Color.TRANSPARENT);
            dotStrategy.setCanvas(secondCanvas);
            drawingStrategy.setCanvas(secondCanvas);
            curveStrategy.setCanvas(secondCanvas);
        }
        canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint);
        freeDrawStrategy.onDraw(parent, canvas, false);
    }

    public Path getCropPath() {
        return freeDrawStrategy.getCropPath();
    }

    public List<PathItem> getCropPathItem(Matrix imageViewMatrix) {
        return freeDrawStrategy.getCropPathItem(imageViewMatrix);
    }

    /**
     * Any strategy other than drawing or dot is reported as CURVE.
     */
    public FreeDrawMode getFreeDrawMode() {
        if (freeDrawStrategy == drawingStrategy) return FreeDrawMode.DRAWING;
        else if (freeDrawStrategy == dotStrategy) return FreeDrawMode.DOT;
        else return FreeDrawMode.CURVE;
    }

    public boolean isPreviewMode() {
        return freeDrawStrategy.isPreviewMode();
    }

    public void makeEditParam(PhotoStampEditParam param) {
        freeDrawStrategy.makeEditParam(param);
    }

    /**
     * Every strategy reads from the same bundle, but the active strategy is not changed here;
     * passing false for updateMenu skips the listener callbacks.
     */
    public void onRestoreInstanceState(Bundle state, boolean updateMenu) {
        drawingStrategy.onRestoreInstanceState(state);
        dotStrategy.onRestoreInstanceState(state);
        curveStrategy.onRestoreInstanceState(state);
        if (updateMenu) {
            updateMenuBtnStatus();
        }
    }

    /**
     * The mode is stored first, then each strategy writes its own state into the same bundle, so
     * their keys share one namespace.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(PARAM_FREE_DRAW_MODE, getFreeDrawMode());

        drawingStrategy.onSaveInstanceState(outState);
        dotStrategy.onSaveInstanceState(outState);
        curveStrategy.onSaveInstanceState(outState);
    }

    /**
     * The strategy handles the event before the minimap, so the hit flag reflects this event. The
     * returned value is the strategy's consumed flag, which the minimap handling never changes.
     */
    public boolean onTouchEvent(MotionEvent event, RectF invalidateRect, FreeDrawPreviewMinimap minimap, Matrix touchableMatrix) {
        FreeDrawStrategy.TouchResult touchResult = freeDrawStrategy.onTouchEvent(parent, event, invalidateRect);
        float fingerX = event.getX();
        float fingerY = event.getY();

        // A non-empty invalidate rectangle clamps the finger position inside it, so the minimap
        // never follows a point outside that area.
        if (invalidateRect != null && !invalidateRect.isEmpty()) {
            PointF limitCoord = TouchHelper.getLimitedCoord(event.getX(), event.getY(), invalidateRect);
            fingerX = limitCoord.xPos;
            fingerY = limitCoord.yPos;
        }
        handleMinimapByTouchEvent(touchResult.isHit, event.getAction(), fingerX, fingerY, minimap, touchableMatrix);

        return touchResult.isConsumed;
    }

    public void resetTouchStatus() {
        freeDrawStrategy.resetTouchStatus();
    }

    /**
     * Only the active strategy is restored: drawing takes the path list, while dot and curve both
     * take the point and mid-point lists.
     */
    public void restoreInstanceStateWithEditParam(PhotoStampEditParam editParam) {
        if (freeDrawStrategy == drawingStrategy) {
            drawingStrategy.restorePathContainer(editParam.freeDrawPathInfoList);
        } else if (freeDrawStrategy == dotStrategy) {
            dotStrategy.resotorePointContainer(editParam.freeDrawPointInfoList,
                    editParam.freeDrawMidPointInfoList);
        } else {
            curveStrategy.resotorePointContainer(editParam.freeDrawPointInfoList,
                    editParam.freeDrawMidPointInfoList);
        }
    }

    /**
     * Any mode other than DRAWING or DOT, including null, selects curve. The shared layer is wiped
     * so pixels painted under the previous mode do not stay visible.
     */
    public void setFreeDrawMode(final FreeDrawMode mode, FreeDrawPreviewMinimap minimap) {
        if (mode == FreeDrawMode.DRAWING) freeDrawStrategy = drawingStrategy;
        else if (mode == FreeDrawMode.DOT) freeDrawStrategy = dotStrategy;
        else  freeDrawStrategy = curveStrategy;
        if (minimap != null) {
            minimap.setFreeDrawStrategy(freeDrawStrategy);
        }

        updateMenuBtnStatus();
        clearBitmap();
        parent.invalidate();
    }

    public void setOnMenuStatusChangeListener(OnMenuStatusChangeListener menuStatusChangeListener) {
        this.menuStatusChangeListener = menuStatusChangeListener;
    }

    public void setPreviewMode(boolean isPreviewMode) {
        freeDrawStrategy.setPreviewMode(isPreviewMode);
        parent.invalidate();
    }

    /**
     * The redraw and the menu refresh both reflect the state after undo.
     */
    public void undo() {
        freeDrawStrategy.undo();
        parent.invalidate();
        updateMenuBtnStatus();
    }

    public void updateMenuBtnStatus() {
        if (menuStatusChangeListener != null) {
            menuStatusChangeListener.onChangeClearAllMenu(freeDrawStrategy.isClearable());
            menuStatusChangeListener.onChangeUndoMenu(freeDrawStrategy.isAbleToUndo());
            menuStatusChangeListener.onChangeNextMenu(freeDrawStrategy.isAbleToCrop());
        }
    }

    /**
     * Receives enabled flags computed from the active strategy whenever menu status is refreshed.
     */
    public interface OnMenuStatusChangeListener {
        void onChangeClearAllMenu(boolean enabled);
        void onChangeNextMenu(boolean enabled);
        void onChangeUndoMenu(boolean enabled);
    }
}
