/*
 * Wraps a crop highlight that is either rectangular or shape-based, choosing the implementation in
 * setup and forwarding nearly every query and edit to it. The host View supplies the drawing
 * rectangle, and it is invalidated after forwards that change visible state. setup must run before
 * most methods, because only isAvailable and setMainMatrix check for a missing strategy.
 * getCropRect widens degenerate rectangles, and isImageCropped compares crop size with image size.
 * The constructor also switches the host view to a software layer.
 */
package com.zenbevia.cropimage.crop.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.zenbevia.cropimage.crop.helper.ViewHelper;
import com.zenbevia.cropimage.crop.model.ShapeCropDisplayInfo;
import com.zenbevia.cropimage.crop.other.ShapeCropPathItem;

public class HighlightView {

    public static final float BUTTON_TOUCH_HYSTERESIS = 50;

    /**
     * Distinct single-bit values, so hit codes can be combined with OR and tested with bitwise
     * AND.
     */
    public static final int GROW_NONE = (1 << 0);
    public static final int GROW_LEFT_EDGE = (1 << 1);
    public static final int GROW_RIGHT_EDGE = (1 << 3);
    public static final int GROW_TOP_EDGE = (1 << 2);
    public static final int GROW_BOTTOM_EDGE = (1 << 4);

    public static final int MOVE = (1 << 5);
    public static final int GROW_AND_ROTATE = (1 << 6);

    public static final int GROW_LEFT_TOP_EDGE = (1 << 7);
    public static final int GROW_RIGHT_TOP_EDGE = (1 << 8);
    public static final int GROW_LEFT_BOTTOM_EDGE = (1 << 9);
    public static final int GROW_RIGHT_BOTTOM_EDGE = (1 << 10);

    /**
     * Null until the first setup call.
     */
    private HighlightStrategy highlightStrategy;

    /**
     * The host View, used for sizing, invalidation and supplying the Android Context to
     * strategies.
     */
    View context;

    enum ModifyMode {
        Grow,
        GrowAndRotate,
        GrowBottom,
        GrowLeft,
        GrowRight,
        GrowTop,
        Move,
        None;

        /**
         * Move and None are the only modes that do not count as grow modes.
         */
        public boolean isGrowMode() {
            return Grow == this || GrowLeft == this || GrowTop == this || GrowRight == this || GrowBottom == this || GrowAndRotate == this;
        }
    }

    public HighlightView(View ctx) {
        super();
        ViewHelper.setLayerTypeToSoftware(ctx);
        context = ctx;
    }

    public void clearCompensation() {
        highlightStrategy.clearCompensation();
    }

    public boolean contains(float x, float y) {
        return highlightStrategy.contains(x, y);
    }

    /**
     * The drawing rectangle is fetched on each draw, so it tracks the host's current size and
     * scroll offset.
     */
    protected void draw(Canvas canvas) {
        Rect viewDrawingRect = new Rect();
        context.getDrawingRect(viewDrawingRect);
        highlightStrategy.draw(canvas, viewDrawingRect);
    }

    public void endPreviewMode() {
        highlightStrategy.endPreviewMode();
        context.invalidate();
    }

    /**
     * Works on a copy so the strategy's rectangle is not changed. A zero width or height is
     * widened by one on each side, for example left 50 and right 50 become 49 and 51, giving width
     * 2.
     */
    public RectF getCropRect() {
        RectF cropRect = new RectF(highlightStrategy.getCropRect());
        if (cropRect.width() == 0) {
            cropRect.left -= 1;
            cropRect.right += 1;
        }

        if (cropRect.height() == 0) {
            cropRect.top -= 1;
            cropRect.bottom += 1;
        }
        return cropRect;
    }

    public ShapeCropDisplayInfo getDisplayInfo(Matrix viewBaseMatrix, Matrix viewSuppMatrix) {
        return highlightStrategy.getDisplayInfo(viewBaseMatrix, viewSuppMatrix);
    }

    public int getHit(float x, float y) {
        return highlightStrategy.getHit(x, y);
    }

    public ModifyMode getMode() {
        return highlightStrategy.getMode();
    }

    public float getRotateDegrees() {
        return highlightStrategy.getRotateDegrees();
    }

    /**
     * Motion below the host's bottom edge is ignored, and the host is redrawn only when the
     * strategy reports a change.
     */
    void handleMotion(int edge, float x, float y, float lastX, float lastY) {
        if (y <= context.getHeight() && highlightStrategy.handleMotion(edge, x, y, lastX, lastY)) context.invalidate();
    }

    public void initDrawMatrix() {
        highlightStrategy.initDrawMatrix();
    }

    public void initFlipFlag() {
        highlightStrategy.initFlipFlag();
    }

    public void invalidate() {
        highlightStrategy.invalidate();
    }

    /**
     * Returns false before setup instead of dereferencing a null strategy.
     */
    public boolean isAvailable() {
        return highlightStrategy != null && highlightStrategy.isAvailable();
    }

    public boolean isHorizontalFlip() {
        return highlightStrategy.isHorizontalFlip();
    }

    /**
     * Only absolute sizes are compared, so a crop the same size as the image counts as uncropped
     * even if it is offset. For example, an 800x600 image with an 800x500 crop gives true.
     */
    public boolean isImageCropped() {
        RectF cropRect = highlightStrategy.getCropRect();
        RectF imageRect = highlightStrategy.getImageRect();
        float fWidthAbs = Math.abs(cropRect.right - cropRect.left);
        float fHeightAbs = Math.abs(cropRect.bottom - cropRect.top);

        float fImageWith = Math.abs(imageRect.right - imageRect.left);
        float fImageHeight = Math.abs(imageRect.bottom - imageRect.top);

        return fWidthAbs != fImageWith | fHeightAbs != fImageHeight;
    }

    public boolean isPreviewMode() {
        return highlightStrategy.isPreviewMode();
    }

    public boolean isVerticalFlip() {
        return highlightStrategy.isVerticalFlip();
    }

    public void setDisplayInfo(ShapeCropDisplayInfo displayInfo) {
        highlightStrategy.setDisplayInfo(displayInfo);
        context.invalidate();
    }

    /**
     * Ignored before setup, so a matrix given earlier is not kept.
     */
    public void setMainMatrix(Matrix mainMatrix) {
        if (highlightStrategy != null) {
            highlightStrategy.setMainMatrix(mainMatrix);
        }
    }

    public void setMode(ModifyMode mode, boolean isFinished) {
        highlightStrategy.setMode(mode, isFinished);
        context.invalidate();
    }

    public void setShapePathItem(ShapeCropPathItem pathItem) {
        highlightStrategy.setPathItem(pathItem);
        context.invalidate();
    }

    public void setShapePathItem(ShapeCropPathItem pathItem, Matrix matrix) {
        highlightStrategy.setPathItem(pathItem, matrix);
        context.invalidate();
    }

    /**
     * The existing strategy is reused only when its type matches the requested crop kind;
     * switching kinds replaces it and drops its state. isShapeCrop itself is not passed on to the
     * strategy.
     */
    public void setup(Matrix imageMatrix, Rect imageRect, RectF cropRect, int aspectX, int aspectY, boolean isShapeCrop, boolean maintainAspectRatio, float cropScale) {
        if (highlightStrategy == null) {
            if (isShapeCrop) highlightStrategy = new HighlightShapeStrategy(context.getContext());
            else highlightStrategy = new HighlightNormalStrategy(context.getContext());
        } else {
            if (isShapeCrop) {
                if (!(highlightStrategy instanceof HighlightShapeStrategy)) {
                    highlightStrategy = new HighlightShapeStrategy(context.getContext());
                }
            } else {
                if (!(highlightStrategy instanceof HighlightNormalStrategy)) {
                    highlightStrategy = new HighlightNormalStrategy(context.getContext());
                }
            }
        }

        highlightStrategy.setup(imageMatrix, imageRect, cropRect, aspectX, aspectY, maintainAspectRatio, cropScale);
    }

    public void startPreviewMode() {
        highlightStrategy.startPreviewMode();
        context.invalidate();
    }
}
