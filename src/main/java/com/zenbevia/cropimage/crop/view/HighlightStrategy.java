package com.zenbevia.cropimage.crop.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zenbevia.cropimage.crop.model.ShapeCropDisplayInfo;
import com.zenbevia.cropimage.crop.other.ShapeCropPathItem;

/**
 * What HighlightView delegates to: the crop frame's layout, drawing and touch handling. Shape
 * crops use HighlightShapeStrategy, plain crops HighlightNormalStrategy.
 */
interface HighlightStrategy {

    void clearCompensation();

    boolean contains(float x, float y);

    void draw(Canvas canvas, Rect viewDrawingRect);

    void endPreviewMode();

    void startPreviewMode();

    boolean isPreviewMode();

    RectF getCropRect();

    RectF getImageRect();

    ShapeCropDisplayInfo getDisplayInfo(Matrix viewBaseMatrix, Matrix viewSuppMatrix);

    /**
     * One of the HighlightView GROW_* / MOVE bits for the touched point.
     */
    int getHit(float x, float y);

    HighlightView.ModifyMode getMode();

    float getRotateDegrees();

    /**
     * true when the frame changed and the view must be redrawn.
     */
    boolean handleMotion(int edge, float x, float y, float lastX, float lastY);

    void initDrawMatrix();

    void initFlipFlag();

    void invalidate();

    boolean isAvailable();

    boolean isHorizontalFlip();

    boolean isVerticalFlip();

    void setDisplayInfo(ShapeCropDisplayInfo displayInfo);

    void setMainMatrix(Matrix mainMatrix);

    void setMode(HighlightView.ModifyMode mode, boolean isFinished);

    void setPathItem(ShapeCropPathItem pathItem);

    void setPathItem(ShapeCropPathItem pathItem, Matrix matrix);

    void setup(Matrix imageMatrix, Rect imageRect, RectF cropRect, int aspectX, int aspectY, boolean maintainAspectRatio, float cropScale);
}
