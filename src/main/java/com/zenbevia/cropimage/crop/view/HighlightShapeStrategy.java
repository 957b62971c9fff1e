/*
 * Draws and edits a shaped crop frame on top of an image. A crop rectangle (cropRect) is mapped
 * through mainMatrix into a rounded screen rectangle (drawRect) and then turned about its centre
 * by drawMatrix. Everything outside the optional shape path, or outside the rotated rectangle, is
 * dimmed. setup must run first, because it creates the matrices and rectangles and loads the
 * handle drawables that drawing and hit testing read. A gesture goes from getHit, which picks a
 * handle or MOVE, to handleMotion, which moves the frame, grows one axis, or rotates and scales
 * around the centre; each path refreshes drawRect through computeLayout. Snaps to right angles and
 * to the starting size (tickCropRect) set tickMode, and the flip flags change when an edge is
 * dragged past its opposite side.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zenbevia.cropimage.R;
import com.zenbevia.cropimage.crop.helper.BitmapEx;
import com.zenbevia.cropimage.crop.helper.DottedRectDrawer;
import com.zenbevia.cropimage.crop.helper.SnapHelper;
import com.zenbevia.cropimage.crop.helper.StampTransformHandler;
import com.zenbevia.cropimage.crop.helper.TickHelper;
import com.zenbevia.cropimage.crop.helper.TouchHelper;
import com.zenbevia.cropimage.crop.model.FocusRectCalculator;
import com.zenbevia.cropimage.crop.model.ShapeCropDisplayInfo;
import com.zenbevia.cropimage.crop.model.Size;
import com.zenbevia.cropimage.crop.other.ShapeCropPathItem;

/**
 * Handle codes come from HighlightView (GROW_NONE, MOVE, GROW_AND_ROTATE, GROW_LEFT_EDGE,
 * GROW_BOTTOM_EDGE), and ModifyMode only chooses which rotate drawable drawButtons shows.
 */
public class HighlightShapeStrategy implements HighlightStrategy {
   
    /**
     * Side, in pixels, of the square bitmap that drawShapeBitmap renders its mask into. The bitmap
     * is then stretched onto drawRect, so this value sets only the mask's resolution, not its
     * on-screen size.
     */
    private static final int SHAPE_BITMAP_SIZE = 320;
    
    // 部件
    private Drawable drawableForWidthResize;
    /**
     * init loads each pressed drawable from the same resource as its normal one, so pressed and
     * normal handles look the same.
     */
    private Drawable pressedDrawableForWidthResize;
    private Drawable drawableForHeightResize;
    private Drawable pressedDrawableForHeightResize;
    private Drawable rotateDrawable;
    private Drawable rotateDrawableTab;
    /**
     * Created in setup and used only by drawBiggerRect.
     */
    private DottedRectDrawer dottedRectDrawer;
    
    // 外侧颜色
    private final int COLOR_PREVIEW;
    private final int COLOR_BACKGROUND;
    private final int COLOR_TICK_LINE;
    private final int COLOR_LINE;
            
    // 矩形相关
    // 原始矩形
    private RectF cropRect;
    private RectF imageRect;
    /**
     * Screen form of cropRect, rounded to whole pixels; only computeLayout produces it.
     */
    private Rect drawRect;
    private Matrix mainMatrix;
    /**
     * Size and aspect snaps compare the live crop with this rectangle's width, height and ratio.
     */
    private RectF tickCropRect;
    
    /**
     * Rebuilt by every computeLayout call. getBiggerRect picks between it and drawRect for the
     * dotted frame, the handle positions and the hit box.
     */
    private RectF limitedRect;

    // ModifyMode
    private HighlightView.ModifyMode modifyMode = HighlightView.ModifyMode.None;
    /**
     * Holds the frame's on-screen rotation. Outline, handle anchors and hit points all go through
     * it, so they turn with the frame.
     */
    private Matrix drawMatrix = new Matrix();
    private Paint shapePaint;

    /**
     * Colours the outline with COLOR_TICK_LINE; rotateAndZoom and processOneSideGrowing set it
     * from their snap results.
     */
    private boolean   tickMode       = false;
    private float     prevRotateAngle = 0;
    /**
     * Current frame angle in degrees, kept normalized by TickHelper; getRotateDegrees exposes it
     * modulo 360.
     */
    private float     absRotateAngle = 0;
    /**
     * Angle of the rotate handle measured from the frame centre, taken in getHit when a rotate
     * drag starts; processRotation subtracts it from each touch angle.
     */
    private float     defaultRightTopAngle = 0;

    private ShapeCropPathItem   shapePathItem = new ShapeCropPathItem();
    private boolean isHorizontalFlip = false;
    private boolean isVerticalFlip = false;
    /**
     * Reference handle distance for scaling. isGrowAndRotateType seeds it with the
     * centre-to-corner distance, and rotateAndZoom replaces it only after a step that did not
     * snap.
     */
    private float radius = 0;
    /**
     * Hides the handles and swaps the dim paint and outline colour.
     */
    private boolean previewMode = false;

    private Context context;

    /**
     * focusPaint dims the outside in normal mode and longClickPaint fills it in preview mode;
     * setup sets both colours.
     */
    private final Paint   focusPaint      = new Paint();
    private final Paint   outlinePaint    = new Paint() ;
    private final Paint longClickPaint = new Paint();
    
    private SnapHelper snapHelper = new SnapHelper();
    
    /**
     * Previous deltas for the noise filters; each check*AndUpdateDelta call overwrites them.
     */
    private float prevDeltaDistance = 0;
    private float prevDeltaAngle    = 0;
    /**
     * Drag distance built up while a one-side grow is held at the aspect snap. It is added back
     * when the snap releases, then zeroed.
     */
    private float stopZoomDistX = 0.f;
    private float stopZoomDistY = 0.f;
  
    /**
     * Sets only the colours. Rectangles, matrices and drawables stay null until setup, so
     * isAvailable returns false before it.
     */
    public HighlightShapeStrategy(Context context) {
        this.context = context;
        this.COLOR_PREVIEW =  Color.WHITE;
        this.COLOR_BACKGROUND = Color.parseColor("#CC333333");
        this.COLOR_TICK_LINE = Color.parseColor("#FF5CBADC");
        this.COLOR_LINE = Color.parseColor("#FFFFFFFF");
    }
    
    /*
     * Noise Filter
     */
    private boolean checkRotatalbeAndUpdateDelta(float rotateAngle, float prevRotAngle) {
        // Returns true when the angle step is not noise by TickHelper.isNoise, judged against the
        // previous step. The finally block stores the new step as prevDeltaAngle after the result
        // is computed, so every call updates the history, filtered or not.
        final float DELTA_SIGN_THRESH = 0.05f;
        final float DELTA_ANGLE_THRESH = .5f;
        
        float deltaAngle = rotateAngle - prevRotAngle;
        try {
            return !TickHelper.isNoise(deltaAngle, prevDeltaAngle, DELTA_SIGN_THRESH, DELTA_ANGLE_THRESH);
        } finally {
            prevDeltaAngle = deltaAngle;
        }
    }
    
    /**
     * Works like the angle filter but on handle distance in screen pixels, with wider thresholds
     * of 0.5 and 2. Every call also records the step in prevDeltaDistance.
     */
    private boolean checkScalableAndUpdateDelta(float curDistance, float prevDistance) {
        final float DELTA_SIGN_THRESH = 0.5f;
        final float DELTA_DISTANCE_THRESH = 2.f;

        float deltaDistance = curDistance - prevDistance;
        try {
            return !TickHelper.isNoise(deltaDistance, prevDeltaDistance, DELTA_SIGN_THRESH, DELTA_DISTANCE_THRESH);    
        } finally {
            prevDeltaDistance = deltaDistance;
        }
    }
    
    
    
    // 计算矩形经mainMatrix变换后的坐标, 更新limitedRect并返回对应的Rect
    private Rect computeLayout() {
        // Works on a copy because mapRect writes in place; mapping cropRect itself would move the
        // crop into screen space.
        RectF cropRectF = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        // 应用matrix变换之后对应的坐标
        mainMatrix.mapRect(cropRectF);
        // limitedRect is built around the mapped centre with unit scale and a null last argument,
        // using the mapped width and height.
        limitedRect = FocusRectCalculator.getLimitedRect(context, new PointF(cropRectF.centerX(), cropRectF.centerY()),
                new Size(cropRectF.width(), cropRectF.height()), new PointF(1, 1), null);

        // Rounding drops sub-pixel size: for example, a mapped left edge of 10.6 becomes 11.
        return new Rect(Math.round(cropRectF.left), Math.round(cropRectF.top),
                Math.round(cropRectF.right), Math.round(cropRectF.bottom));
    }

    private void drawBiggerRect(Canvas canvas) {
        
        // getBiggerRect returns one of its two arguments. The identity check draws the dotted
        // frame only when the limited rect is the one returned.
        RectF ret = FocusRectCalculator.getBiggerRect(new RectF(drawRect), limitedRect);
        if (ret == limitedRect) {
            canvas.save();

            // Turns the canvas about the dotted rect's own centre so the frame shares the crop's
            // rotation.
            canvas.rotate(getRotateDegrees(), ret.centerX(), ret.centerY());
            dottedRectDrawer.draw(canvas, ret);

            canvas.restore();
        }
    }
   
    // 画Button
    private void drawButton(Drawable drawable, Canvas canvas, int x, int y,
            int ic_center_width, int ic_center_height) {
        drawButton(drawable, canvas, x, y, ic_center_width, ic_center_height, 0);
    }
    
    /**
     * Maps the anchor through drawMatrix so it follows the frame, then rotates the canvas by the
     * frame angle plus addRot about that point so the icon turns with it. The drawable is centred
     * using the half-size offsets. With no drawable, a 40-pixel square is stroked with
     * outlinePaint instead.
     */
    private void drawButton(Drawable drawable, Canvas canvas, int x, int y,
            int ic_center_width, int ic_center_height, float addRot) {
        float[] centerPoints = new float[] {x, y};
        drawMatrix.mapPoints(centerPoints);
        
        int center_x = (int) centerPoints[0];
        int center_y = (int) centerPoints[1];
        
        // save and restore keep this rotation from reaching later drawing.
        canvas.save();
        float r = absRotateAngle + addRot;
        
        canvas.rotate(r, center_x, center_y);
        if (drawable != null) {
            drawable.setBounds(
                    center_x - ic_center_width,
                    center_y - ic_center_height,
                    center_x + ic_center_width,
                    center_y + ic_center_height);
            drawable.draw(canvas);
            
        } else {
            int rect_size = 20;
            canvas.drawRect(new Rect(center_x - rect_size, center_y - rect_size,
                    center_x + rect_size, center_y + rect_size), outlinePaint);
        }
        canvas.restore();
    }
    
    private void drawButtons(Canvas canvas) {
        // In preview mode no handles are drawn.
        if (!previewMode) {
            RectF drawRectf = new RectF(drawRect.left, drawRect.top, drawRect.right+1, drawRect.bottom+1);
            // Handles sit on whichever of the frame and limitedRect getBiggerRect returns, the
            // same rectangle getHit tests. The local drawRect below shadows the field.
            drawRectf = FocusRectCalculator.getBiggerRect(drawRectf, limitedRect);
            Rect drawRect = new Rect((int)drawRectf.left, (int)drawRectf.top, (int)drawRectf.right, (int)drawRectf.bottom);
            
            Point drawRectCenter = new Point(Math.round(drawRect.left + (drawRect.right- drawRect.left) / 2), 
                    Math.round(drawRect.top + (drawRect.bottom - drawRect.top) / 2));

            // Only GrowAndRotate draws the tab variant of the rotate handle; every other mode
            // draws the normal one.
            switch (modifyMode) {
            case None:        
                drawShapeCropNormalButton(canvas, drawRect, drawRectCenter);
                break;

            case GrowAndRotate:               
                drawShapeCropPressedRotateButton(canvas, drawRect, drawRectCenter);
                break;
                
            default:
                drawShapeCropNormalButton(canvas, drawRect, drawRectCenter);
                break;
            }
        }
    }

    /**
     * Chooses the corner from the flip flags. With no flip the handle goes on the right-top
     * corner; horizontal flip only gives left-top and vertical flip only gives right-bottom, both
     * turned an extra 90°; both flips give left-bottom. isGrowAndRotateType uses the same corners,
     * so the drawn handle and its touch zone stay together.
     */
    private void drawRotateAndZoomButton(Drawable drawable, Canvas canvas, int left, int top, int right, int bottom) {
        int ic_center_width = (drawable == null ? 0 : drawable.getIntrinsicWidth() / 2);
        int ic_center_height = (drawable == null ? 0 : drawable.getIntrinsicHeight() / 2);

        if (isHorizontalFlip && !isVerticalFlip) {
            drawButton(drawable, canvas, left, top, ic_center_width,
                    ic_center_height, 90);
        } else if(!isHorizontalFlip && isVerticalFlip){
            drawButton(drawable, canvas, right, bottom, ic_center_width,
                    ic_center_height, 90);
        } else if(isHorizontalFlip && isVerticalFlip){
            drawButton(drawable, canvas, left, bottom,
                    ic_center_width, ic_center_height);
        } else {
            drawButton(drawable, canvas, right, top,
                    ic_center_width, ic_center_height);
        }
        
    }
    
    /**
     * Mask used by the fallback branch of draw. The bitmap is filled with the dim colour, the
     * shape is cut out of it with DST_OUT (which clears destination pixels under the path), and
     * the result is stretched onto drawRect with the frame's rotation and flips.
     */
    private void drawShapeBitmap(Canvas canvas) {
        
        if (shapePathItem.isValidItem()) {
            if (shapePaint == null)
                shapePaint = new Paint();
            
            // A new bitmap is made on every call and recycled below once it has been drawn.
            Bitmap shapeBuff = BitmapEx.createBitmap(SHAPE_BITMAP_SIZE, SHAPE_BITMAP_SIZE, Bitmap.Config.ARGB_8888);
            Canvas btmCanvas = new Canvas(shapeBuff);
            Path savedLinePath = new Path(shapePathItem.path);
            
            RectF pathRectF = new RectF();
            savedLinePath.computeBounds(pathRectF, false);
            
            // Maps the path item's nominal size onto the bitmap; for example, an item width of 160
            // gives scalex 2.
            float scalex = shapeBuff.getWidth() / shapePathItem.width;
            float scaley = shapeBuff.getHeight() / shapePathItem.height;
            
            Matrix transMatrix = new Matrix();
            // The path is scaled about its own bounds centre, and that centre is then moved to the
            // bitmap centre (160, 160).
            transMatrix.postScale(scalex, scaley, pathRectF.centerX(), pathRectF.centerY());
            transMatrix.postTranslate(shapeBuff.getWidth() / 2.f - pathRectF.centerX(), shapeBuff.getHeight() / 2.f - pathRectF.centerY());
            savedLinePath.transform(transMatrix);
            // Preview mode uses a fixed light fill instead of COLOR_BACKGROUND.
            int color = previewMode ? Color.parseColor("#CCCCCC") : COLOR_BACKGROUND;
            btmCanvas.drawColor(color);
            
            shapePaint.reset();        
            shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            shapePaint.setAntiAlias(true);      
            btmCanvas.drawPath(savedLinePath, shapePaint);
            
            canvas.save();
            // Rotation comes first and then a -1 scale about the same centre, so a flipped mask is
            // mirrored within the rotated frame.
            canvas.rotate(getRotateDegrees(), drawRect.centerX(), drawRect.centerY());
            float hFlipVal = isHorizontalFlip ? -1.f : 1.f;
            float vFlipVal = isVerticalFlip ? -1.f : 1.f;
            canvas.scale(hFlipVal, vFlipVal, drawRect.centerX(), drawRect.centerY());
            shapePaint.reset();
            shapePaint.setFilterBitmap(true);
            shapePaint.setAntiAlias(true);
            canvas.drawBitmap(shapeBuff, new Rect(0, 0, shapeBuff.getWidth(), shapeBuff.getHeight()),
                    drawRect, shapePaint);
            shapeBuff.recycle();
            canvas.restore();
        }        
    }

    private void drawShapeCropNormalButton(Canvas canvas, Rect drawRect,
            Point middle) {
        drawRotateAndZoomButton(rotateDrawable, canvas, drawRect.left, drawRect.top, drawRect.right, drawRect.bottom);        
    }
    
    private void drawShapeCropNormalLeftBottomButton(Canvas canvas, Rect drawRect, Point middle) {
    }
    
    private void drawShapeCropPressedLeftButton(Canvas canvas, Rect drawRect,
            Point middle) {
        
        int pressedOffset = pressedDrawableForWidthResize == null ? 0
                : pressedDrawableForWidthResize.getIntrinsicWidth() / 2;
        int pressedOffset_y = pressedDrawableForWidthResize == null ? 0
                : pressedDrawableForWidthResize.getIntrinsicHeight() / 2;
        int offset2 = drawableForHeightResize == null ? 0
                : drawableForHeightResize.getIntrinsicWidth() / 2;
        int offset2_y = drawableForHeightResize == null ? 0
                : drawableForHeightResize.getIntrinsicHeight() / 2;

        drawButton(pressedDrawableForWidthResize, canvas, isHorizontalFlip ? drawRect.right : drawRect.left,
                middle.y, pressedOffset, pressedOffset_y);
        
        drawButton(drawableForHeightResize, canvas, middle.x,
                isVerticalFlip ? drawRect.top : drawRect.bottom, offset2, offset2_y);

        drawRotateAndZoomButton(rotateDrawable, canvas, drawRect.left,
                drawRect.top, drawRect.right, drawRect.bottom);
    }

    private void drawShapeCropPressedBottomButton(Canvas canvas, Rect drawRect,
            Point middle) {
        
        int pressedOffset = pressedDrawableForHeightResize == null ? 0
                : pressedDrawableForHeightResize.getIntrinsicWidth() / 2;
        int pressedOffset_y = pressedDrawableForHeightResize == null ? 0
                : pressedDrawableForHeightResize.getIntrinsicHeight() / 2;
        int offset2 = drawableForWidthResize == null ? 0
                : drawableForWidthResize.getIntrinsicWidth() / 2;
        int offset2_y = drawableForWidthResize == null ? 0
                : drawableForWidthResize.getIntrinsicHeight() / 2;
        
        drawButton(drawableForWidthResize, canvas,
                isHorizontalFlip ? drawRect.right : drawRect.left, middle.y, offset2, offset2_y);

        drawButton(pressedDrawableForHeightResize, canvas, middle.x,
                isVerticalFlip ? drawRect.top : drawRect.bottom, pressedOffset, pressedOffset_y);

        drawRotateAndZoomButton(rotateDrawable, canvas, drawRect.left,
                drawRect.top, drawRect.right, drawRect.bottom);
    }

    private void drawShapeCropPressedRotateButton(Canvas canvas, Rect drawRect, Point middle) {
        drawShapeCropNormalLeftBottomButton(canvas, drawRect, middle);
        drawRotateAndZoomButton(rotateDrawableTab, canvas, drawRect.left, drawRect.top, drawRect.right, drawRect.bottom);
    }
    
    /**
     * Builds the hole path for draw. Steps applied about the path's bounds centre: mirror for
     * flips, scale to drawRect over the item's nominal size, rotate by the frame angle, and
     * finally move that centre onto drawRect's centre. For example, a drawRect 400 wide and an
     * item 200 wide give a horizontal scale of 2.
     */
    private Path getClipPath() {
        Path savedLinePath = new Path(shapePathItem.path);
        
        RectF pathRectF = new RectF();
        savedLinePath.computeBounds(pathRectF, false);
        Matrix m = new Matrix();
        float scaleHor = 1.f;
        if (isHorizontalFlip) {
            scaleHor = -1.f;
        }
        float scaleVert = 1.f;
        if (isVerticalFlip) {
            scaleVert = -1.f;
        }
        m.preScale(scaleHor, scaleVert, pathRectF.centerX(), pathRectF.centerY());
        // The 1.f factor makes the int width a float before the division, so the ratio keeps its
        // fraction.
        m.postScale(drawRect.width() * 1.f / shapePathItem.width, drawRect.height() * 1.f / shapePathItem.height, pathRectF.centerX(), pathRectF.centerY());
        m.postRotate(getRotateDegrees(), pathRectF.centerX(), pathRectF.centerY());
        m.postTranslate(drawRect.centerX() - pathRectF.centerX(), drawRect.centerY() - pathRectF.centerY());
        savedLinePath.transform(m);
        return savedLinePath;
    }

    @Override
    public void setPathItem(ShapeCropPathItem shapeCropPathItem, Matrix drawMatrix) {
        shapeCropPathItem.path.transform(drawMatrix);
        this.shapePathItem = shapeCropPathItem;
    }

    @Override
    public void setPathItem(ShapeCropPathItem shapeCropPathItem) {
        this.shapePathItem = shapeCropPathItem;        
    }
    
    @Override
    public void draw(Canvas canvas, Rect rect) {
        // This save is balanced by the restore after the fill. If clipPath throws first, it is
        // still open, and the final restore in the catch block closes it.
        canvas.save();
        int rectLeft = drawRect.left;
        int rectTop = drawRect.top;
        int rectWidth = drawRect.width();
        int rectHeight = drawRect.height();
        Path linePath = new Path();
        
        RectF rectF = new RectF(rectLeft, rectTop, rectLeft + rectWidth, rectTop + rectHeight);
        linePath.addRect(rectF, Path.Direction.CW);
        // The outline is drawRect turned by drawMatrix, so it matches the frame's rotation.
        linePath.transform(drawMatrix);
        
        if (tickMode) {
            outlinePaint.setColor(COLOR_TICK_LINE);
        }
        
        try {
            Paint clipPaint = null;
            if (!previewMode) {
                clipPaint = focusPaint;
                outlinePaint.setColor(tickMode ? COLOR_TICK_LINE : COLOR_PREVIEW);
            } else {
                clipPaint = longClickPaint;
                outlinePaint.setColor(tickMode ? COLOR_TICK_LINE : COLOR_LINE);
            }
            
            // Without a valid shape item, the rotated rectangle itself is the hole.
            Path clipPath = linePath;
            if (shapePathItem.isValidItem()) {
                clipPath = getClipPath();
            }
            // DIFFERENCE leaves everything outside the path drawable, so the fill below only dims
            // the surroundings.
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);        
            canvas.drawRect(rect, clipPaint);
            canvas.restore();
            
            // These run after the restore, so the dotted frame, outline and handles are not
            // clipped.
            drawBiggerRect(canvas);
            canvas.drawPath(linePath, outlinePaint);
            drawButtons(canvas);        
        } catch (UnsupportedOperationException e) {
            canvas.save();            
            float rotationAngle = getRotateDegrees();
            canvas.rotate(rotationAngle, drawRect.centerX(), drawRect.centerY());
            // clipRect only cuts an axis-aligned hole, so the canvas is rotated first to make the
            // hole match the turned frame. The shape outline then comes from drawShapeBitmap.
            canvas.clipRect(drawRect, Region.Op.DIFFERENCE);
            RectF rectf = new RectF(rect);
            drawMatrix.mapRect(rectf);
            Paint clipPaint;
            if (previewMode) {
                clipPaint = longClickPaint;
            } else {
                clipPaint = focusPaint;
            }
            canvas.drawRect(rectf, clipPaint);
            canvas.restore();
            canvas.drawPath(linePath, outlinePaint);
            
            drawShapeBitmap(canvas);
            drawBiggerRect(canvas);
            drawButtons(canvas);
            canvas.restore();
        }

        
    }

    @Override
    public RectF getCropRect() {
        return cropRect;
    }

    @Override
    public RectF getImageRect() {
        return imageRect;
    }

    @Override
    public HighlightView.ModifyMode getMode() {
        return modifyMode;
    }

    @Override
    public boolean isAvailable() {
        // True only after setup has supplied all three objects.
        return (mainMatrix != null && cropRect != null && imageRect != null);
    }

    /*
     * isContain
     */
    private boolean isContain(float x, float y, float drawX, float drawY) {
        // Hit test of a 100-by-100 square (±50 px) around the handle point. The point goes through
        // drawMatrix, so the zone follows the rotation but stays axis-aligned; a handle mapped to
        // (300, 200) accepts x 250–350 and y 150–250.
        int range = 50;
        
        float[] xy = new float[] {
                drawX, drawY
        };
        drawMatrix.mapPoints(xy);
        
        return (xy[0] - range <= x && xy[0] + range>= x) 
            && (xy[1] - range <= y && xy[1] + range >= y);
    }

    @Override
    public int getHit(float x, float y) {
        int retval = HighlightView.GROW_NONE;
       
        // Also refreshes drawRect's limitedRect as a side effect of computeLayout.
        RectF retRectf = FocusRectCalculator.getBiggerRect(new RectF(computeLayout()), limitedRect);
        // Besides testing, isGrowAndRotateType sets radius when it matches.
        if (isGrowAndRotateType(x, y, retRectf)) {
            retval = HighlightView.GROW_AND_ROTATE;
        }
        float boundWidth = retRectf.right - retRectf.left;
        float boundHeigth = retRectf.bottom - retRectf.top;
        
        // The width handle moves to the opposite side under a horizontal flip, and the height
        // handle to the top under a vertical flip.
        float drawX = isHorizontalFlip ? retRectf.right : retRectf.left;
        float drawY = retRectf.top + boundHeigth / 2;
        if (isContain(x, y, drawX, drawY)) {
                retval = HighlightView.GROW_LEFT_EDGE;
        }
        
        drawX = retRectf.left + boundWidth / 2;
        drawY = isVerticalFlip ? retRectf.top : retRectf.bottom;
        if (isContain(x, y, drawX, drawY)) {
                retval = HighlightView.GROW_BOTTOM_EDGE;
        }
        if (retval == HighlightView.GROW_NONE) {
            float[] tempPoints = new float[] {
                    x, y
            };
            Matrix m = new Matrix();
            // Un-rotates the touch point about the frame centre so an axis-aligned contains test
            // matches the turned frame.
            m.postRotate(-getRotateDegrees(), retRectf.centerX(), retRectf.centerY());
            m.mapPoints(tempPoints);
            if (retRectf.contains((int) tempPoints[0], (int) tempPoints[1])) {
                retval = HighlightView.MOVE;
            }
        }

        if(retval == HighlightView.GROW_AND_ROTATE){
            // Records the rotate handle's starting angle for processRotation; this happens only
            // when the final result is GROW_AND_ROTATE.
            defaultRightTopAngle = TouchHelper.calcDefaultRightTopAngle(drawRect.centerX(), drawRect.centerY(),
                    new RectF(drawRect), isHorizontalFlip, isVerticalFlip,
                    StampTransformHandler.RotateHandlerType.RIGHT_TOP);
             
        }
        return retval;       
    }

    /**
     * Returns true only when this step snapped to the starting size. Noise steps change nothing.
     * Steps that grow the distance by more than 30 px zoom straight through without snapping.
     * Otherwise the step checks whether the scaled size would come within checkZoomTick's 0.02 of
     * tickCropRect; if so, it scales exactly to tickCropRect.
     */
    private boolean processScaling(
            float prevDistance, float distance, com.zenbevia.cropimage.crop.model.PointF center) {        
        /*
         * ANTI-NOISE SCALING FILTER
         */
        boolean scalable = checkScalableAndUpdateDelta(distance, prevDistance);

        boolean snapH = false;
        boolean snapW = false;
        boolean zoomSnap = false;
        // prevDistance is radius, the last handle distance. A radius of 0 would make this quotient
        // infinite or NaN.
        float scale = distance / prevDistance;
 
        if (!scalable) {
             zoomSnap = false;
        } else {
            float MOVE_THRESH = 30.f;
            float SCALE_THRESH = 0.02f;
            float deltaDistance = distance - prevDistance;
            // Only growing steps skip the snap test; a fast shrink still reaches it.
            if (deltaDistance > MOVE_THRESH) {
                zoom(scale, scale, center.xPos, center.yPos);
                return false;
            } else {              
                // Projected size as a fraction of the start. For example, with a crop 98 wide, a
                // tick 100 wide and scale 1.01, dW is about 0.99; a snap then scales by 100/98,
                // about 1.02, landing on width 100.
                float dW = Math.abs((cropRect.width() / tickCropRect.width()) * scale);
                float dH = Math.abs((cropRect.height() / tickCropRect.height()) * scale);
                
                snapW = TickHelper.checkZoomTick(1, dW, SCALE_THRESH);
                snapH = TickHelper.checkZoomTick(1, dH, SCALE_THRESH);
                // Both axes must be near the start size, so a crop that only matches in width does
                // not snap.
                zoomSnap = snapW && snapH;
                if (!zoomSnap) {
                    zoom(scale, scale, center.xPos, center.yPos);
                } else {
                    float tmpScaleW = Math.abs(tickCropRect.width() / cropRect.width());
                    float tmpScaleH = Math.abs(tickCropRect.height() / cropRect.height());                    
                    zoom(tmpScaleW, tmpScaleH, center.xPos, center.yPos);      
                }
            }
        }
        
        return zoomSnap;
    }
    
    /**
     * Plain Euclidean distance between the two points.
     */
    private float getDistance(com.zenbevia.cropimage.crop.model.PointF p1, com.zenbevia.cropimage.crop.model.PointF p2) {
        return (float)Math.sqrt((p1.xPos - p2.xPos) * (p1.xPos - p2.xPos)
                + (p1.yPos - p2.yPos) * (p1.yPos - p2.yPos)); 
    }
    
    /**
     * Scales cropRect in place about its own centre, then recomputes drawRect so the screen frame
     * follows.
     */
    private void zoom(float sx, float sy, float px, float py) {
        Matrix m = new Matrix();
        m.postScale(sx, sy, cropRect.centerX(), cropRect.centerY());
        m.mapRect(cropRect);
        drawRect = computeLayout();
    }

    /**
     * Removes the old absolute angle and applies r about drawRect's centre, a net turn of r minus
     * the old angle on drawMatrix. It then stores r normalized and zeroes prevRotateAngle.
     */
    public void rotateAbs(float r) {
        drawMatrix.postRotate(-absRotateAngle,
                drawRect.centerX(), drawRect.centerY());
        drawMatrix.postRotate(r, drawRect.centerX(),
                drawRect.centerY());
        
        absRotateAngle  = TickHelper.getNormalizedAngle(r);
        initPrevRotateAngle();        
    }
    
    /**
     * Returns whether the current angle lies on a rotation tick, even when scaling stopped that
     * snap from being applied.
     */
    private boolean processRotation(
            boolean scaling, com.zenbevia.cropimage.crop.model.PointF pExt, 
            com.zenbevia.cropimage.crop.model.PointF pCtr) {
        final float ROTATION_DELTA_TICK_THRESH = 1.3f;     
        final float ROTATION_TICK_THRESH = 3.f;       
        
        float rotateAngle = defaultRightTopAngle;
        float yDist = (pExt.yPos - pCtr.yPos);
        float xDist = (pExt.xPos - pCtr.xPos);
        // Angle of the touch seen from the centre. With screen y pointing down, positive values
        // run clockwise.
        float deltaAngle = (float) Math.toDegrees(Math.atan2(yDist, xDist)); 
        // How far the handle has turned from its starting corner angle. For example, a start of
        // -45 and a touch at 0 give 45.
        float currentAngle = -(rotateAngle - deltaAngle);
    
        // The noise filter below compares the touch angle with the frame's current angle, because
        // prevRotateAngle is reset to it here.
        prevRotateAngle = absRotateAngle;
        /*
         * ANTI-NOISE ROTATE FILTER
         */
        boolean rotatable = checkRotatalbeAndUpdateDelta(deltaAngle, prevRotateAngle);
       
        boolean rotateTick = false;
        if (rotatable) {
            float dPrevRotateAngle = currentAngle - prevRotateAngle;

            float tickFactor = TickHelper.getNormalizedAngle(currentAngle);
            rotateTick = TickHelper.checkRotationTick(tickFactor, ROTATION_TICK_THRESH);             
            // A rotation snap is applied only while scaling did not snap, and only when the frame
            // is not already on a multiple of 90. The getDeltaAngle offset is added so the frame
            // lands on the tick.
            if (!scaling && rotateTick) {                     
               if (absRotateAngle % 90 != 0) {
                   float res = TickHelper.getDeltaAngle(tickFactor, ROTATION_TICK_THRESH);                   
                   drawMatrix.postRotate(dPrevRotateAngle + res, pCtr.xPos, pCtr.yPos);
                   absRotateAngle +=  dPrevRotateAngle + res;
                   
                   absRotateAngle = TickHelper.getNormalizedAngle(absRotateAngle);
               }
            } else {                        
                // Without an applied snap, the frame follows the finger only once TickHelper
                // reports at least 1.3 degrees from a 90° tick. This keeps a frame that sits on a
                // tick parked until the drag moves far enough.
                float absDeltaFrom90Tick = TickHelper.measureDistanceFrom90Tick(
                        TickHelper.getEstimatedAbsRotatedAngle(absRotateAngle, deltaAngle, prevRotateAngle));
                if (absDeltaFrom90Tick >= ROTATION_DELTA_TICK_THRESH) {
                    rotateAbs(currentAngle);
                }
                prevRotateAngle = deltaAngle;
            }
        }
        return rotateTick;
    }
    
    private void initPrevRotateAngle() {
        prevRotateAngle = 0;
    }
    
    /**
     * Scales first, then rotates, passing the scale snap on so both do not snap in one step.
     */
    private void rotateAndZoom(float x, float y, Rect ret) {
        com.zenbevia.cropimage.crop.model.PointF pCtr = new com.zenbevia.cropimage.crop.model.PointF(ret.centerX(), ret.centerY());
        com.zenbevia.cropimage.crop.model.PointF pExt = new com.zenbevia.cropimage.crop.model.PointF(x, y);   
        
        float distance = getDistance(pCtr, pExt);
        boolean zoomSnap = processScaling(radius, distance, pCtr);
        boolean rotateSnap = processRotation(zoomSnap, pExt, pCtr);
        // After a snap, radius keeps the old reference, so later steps are measured from the
        // pre-snap distance and the snap holds until the drag moves far enough.
        if (!zoomSnap) {
            radius = distance;
        }
        
        // The outline stays in tick colour whenever either snap fired or isEnabledTick holds.
        tickMode = (zoomSnap || rotateSnap || isEnabledTick());
      
        Log.d("fuck: ","" +  drawRect.width());
        Log.d("fuck: ","" +  drawRect.height());
    }
    
    /**
     * Grows the crop symmetrically: both sides move by the delta, so width changes by twice
     * deltaX. When an axis ends up inverted, it is swapped back and that axis's flip flag is set;
     * otherwise the flag is cleared. For example, left 100 and right 200 with deltaX -60 give 160
     * and 140, swapped to 140–160 with isHorizontalFlip true. The flags change even if the caller
     * discards the rect.
     */
    private RectF getOneSideGrowRectF(float deltaX, float deltaY) {
        RectF newRect = new RectF(cropRect);
        
        float newLeft = newRect.left;
        float newRight = newRect.right;
        float newTop = newRect.top;
        float newBottom = newRect.bottom;
        if (!isHorizontalFlip) {
            newLeft -= deltaX;
            newRight += deltaX;
        } else {
            // Under a flip, the sides are read swapped so the same delta keeps acting in the
            // dragged direction.
            newLeft = newRect.right - deltaX;
            newRight = newRect.left + deltaX;
        }
                
        if (newLeft > newRight) {
            float temp = newRight;
            newRight = newLeft;
            newLeft = temp;
            isHorizontalFlip = true;
        } else {
            isHorizontalFlip = false;
        }
        
        if (!isVerticalFlip) {
            newTop -= deltaY;
            newBottom += deltaY;
        } else {
            newTop = newRect.bottom - deltaY;
            newBottom = newRect.top + deltaY;            
        }
        
        if (newTop > newBottom) {
            float temp = newTop;
            newTop = newBottom;
            newBottom = temp;
            isVerticalFlip = true;           
        }  else {
            isVerticalFlip = false;
        }
        newRect.set(newLeft, newTop, newRight, newBottom);
                
        return newRect;
    }
    
    private void processOneSideGrowing(float firstDeltaX, float secondDeltaY) {
        RectF rect = getOneSideGrowRectF(firstDeltaX, secondDeltaY);
        // A zero vertical delta means the width handle is being dragged. The ratio is then width
        // over height; for the height handle it is height over width.
        boolean isAdjustWidth = secondDeltaY == 0 ? true : false;
        
        float oldRatio = isAdjustWidth ? tickCropRect.width() / tickCropRect.height() : tickCropRect.height()  / tickCropRect.width();
        // Adds any distance held back during a snap, so the ratio reflects where the finger
        // actually is.
        float newRatio = isAdjustWidth ? 
                (rect.width() + stopZoomDistX) / (rect.height() + stopZoomDistY) : 
                (rect.height() + stopZoomDistY ) / (rect.width() + stopZoomDistX); 
        
        // For example, a tick of 200×100 gives a ratio of 2. A candidate 201×100 gives 2.01, which
        // is within 0.02, so it snaps.
        boolean zoomSnap = TickHelper.checkZoomTick(oldRatio, Math.abs(newRatio), 0.02f);
        if(zoomSnap){
            float cropRatio = isAdjustWidth ? (cropRect.width() / cropRect.height()) : (cropRect.height() / cropRect.width());
            // Scales only the dragged axis of the current crop to the start ratio. A crop of
            // 199×100 has a ratio of 1.99, so scaleVal is 2/1.99, about 1.005, and the width
            // becomes 200.
            float scaleVal = Math.abs(oldRatio / cropRatio);            
            float sx = isAdjustWidth ? scaleVal : 1.0f;
            float sy = isAdjustWidth ? 1.0f : scaleVal;
            zoom(sx, sy, cropRect.centerX(), cropRect.centerY());
            // Finger travel during the snap is banked so it is not lost when the snap releases.
            stopZoomDistX = stopZoomDistX + firstDeltaX;
            stopZoomDistY += secondDeltaY;
        } else {
            // The candidate is applied, then grown again by the banked distance. With zero
            // distance the rect is unchanged and the flip flags are kept.
            cropRect.set(rect);   // first process        	
            cropRect.set(getOneSideGrowRectF(stopZoomDistX, stopZoomDistY));
            stopZoomDistX = 0.f;
            stopZoomDistY = 0.f;
        }
        tickMode = zoomSnap;
    }

    private void grow(float x, float y, float px, float py, Rect ret, int edge) {    
        // Both points are rotated back into the rect's own frame, so the deltas run along its
        // edges. GROW_LEFT_EDGE keeps the horizontal delta and GROW_BOTTOM_EDGE the vertical one.
        float[] cp = {x, y};
        float[] pp = {px, py};

        Matrix m = new Matrix();
        m.postRotate(-getRotateDegrees(), drawRect.centerX(), drawRect.centerY());
        m.mapPoints(cp);
        m.mapPoints(pp);
        
        float deltaX = cp[0] - pp[0];
        float deltaY = cp[1] - pp[1];

        if ((edge & HighlightView.GROW_LEFT_EDGE) == 0)
            deltaX = 0;
        if ((edge & HighlightView.GROW_BOTTOM_EDGE) == 0)
            deltaY = 0;


        // Converts screen deltas to crop units. For example, a crop 500 wide shown at 250 px turns
        // a 20 px drag into 40 units. A zero-size rect keeps the raw delta and avoids dividing by
        // zero.
        float deltaXCrop= deltaX;
        float deltaYCrop = deltaY;

        if (ret.width() > 0) {
            float ratioCropToImage = cropRect.width() / ret.width();
            deltaXCrop = deltaX * ratioCropToImage;
        }

        if (ret.height() > 0) {
            float ratioCropToImage = cropRect.height() / ret.height();
            deltaYCrop = deltaY * ratioCropToImage;
        }

        // The left-edge delta is negated, so dragging that handle outward (negative x) widens the
        // crop on both sides.
        processOneSideGrowing((edge & HighlightView.GROW_LEFT_EDGE) != 0 ? -deltaXCrop : deltaXCrop, deltaYCrop);
        drawRect = computeLayout();
        
        Log.d("fuck: ","" +  drawRect.width());
        Log.d("fuck: ","" +  drawRect.height());
    }
    
    @Override
    public ShapeCropDisplayInfo getDisplayInfo(Matrix viewBaseMatrix, Matrix viewSuppMatrix) {        
        
        return new ShapeCropDisplayInfo(
                viewBaseMatrix, viewSuppMatrix, mainMatrix, drawMatrix, 
                cropRect, absRotateAngle, isHorizontalFlip, isVerticalFlip);
    }
    
    private boolean isEnabledTick() {
        // Exact float comparisons, so this holds only when the angle lands exactly on a multiple
        // of 90 (for example after rotateAbs or a snap) or when the size equals the start size
        // exactly.
        return (absRotateAngle % 90) == 0 || (Math.abs(tickCropRect.width()) ==  Math.abs(cropRect.width())
                && Math.abs(tickCropRect.height()) ==  Math.abs(cropRect.height()));
    }
    
    /**
     * Uses the same flip-to-corner table as drawRotateAndZoomButton. On a hit, it sets radius to
     * the centre-to-corner distance of the unrotated rect, which becomes processScaling's first
     * reference.
     */
    private boolean isGrowAndRotateType(float x, float y, RectF ret) {
        boolean isGrowAndRotateType = false;
        
        float[] dp = new float[] {
                ret.right, ret.top
        };
        if (isHorizontalFlip && !isVerticalFlip) {
            dp[0] = ret.left;
            dp[1] = ret.top;
        } else if (!isHorizontalFlip && isVerticalFlip) {
            dp[0] = ret.right;
            dp[1] = ret.bottom;
        } else if (isHorizontalFlip && isVerticalFlip) {
            dp[0] = ret.left;
            dp[1] = ret.bottom;
        }
        if (isContain(x, y, dp[0], dp[1])) {
            radius = getDistance(new com.zenbevia.cropimage.crop.model.PointF(ret.centerX(), ret.centerY()), 
                    new com.zenbevia.cropimage.crop.model.PointF(dp[0], dp[1]));
            isGrowAndRotateType = true;
        }
        
        return isGrowAndRotateType;
    }
    
    /**
     * Snapping to the image edges is tried only at multiples of 90°. The crop is turned into its
     * on-screen orientation, snapHelper adjusts it against imageRect, and the result is turned
     * back before it is stored; for example, at 90° the box's width and height swap and then swap
     * back. Returns the union of the old and new screen areas.
     */
    private Rect moveShapeCropRect(float dx, float dy) {     
        if (absRotateAngle % 90 == 0) {
            RectF parentRect = new RectF(imageRect);
            RectF cropRectFTemp = new RectF(cropRect);
            Matrix transMatrix = new Matrix();
            transMatrix.postRotate(getRotateDegrees(), cropRect.centerX(), cropRect.centerY());
            transMatrix.mapRect(cropRectFTemp);
            
            if (snapHelper.trySnap(dx, dy, parentRect, cropRectFTemp)) {
                transMatrix.reset();
                transMatrix.postRotate(-getRotateDegrees(), 
                        cropRectFTemp.centerX(), cropRectFTemp.centerY());
                transMatrix.mapRect(cropRectFTemp);                
                cropRect.set(cropRectFTemp);
            } else {
                cropRect.offset(dx, dy);
            }
        } else {
            cropRect.offset(dx, dy);
        }
        
        // The old screen area is captured before drawRect is recomputed, so the union covers both
        // positions.
        RectF imRect = new RectF(drawRect);
        drawMatrix.mapRect(imRect);
        Rect invalidateRect = new Rect(Math.round(imRect.left), Math
                .round(imRect.top), Math.round(imRect.right), Math
                .round(imRect.bottom));
        
        // change frame size
        drawRect = computeLayout();
        // drawMatrix is rebuilt as a pure rotation about the new centre so the handles follow the
        // moved frame.
        drawMatrix.reset();
        drawMatrix.postRotate(getRotateDegrees(), drawRect.centerX(),
                drawRect.centerY());
        imRect.set(drawRect);
        drawMatrix.mapRect(imRect);
        Rect buffRect = new Rect(Math.round(imRect.left), Math
                .round(imRect.top), Math.round(imRect.right), Math
                .round(imRect.bottom));

        invalidateRect.union(buffRect);
        return invalidateRect;        
    }

    @Override
    public boolean handleMotion(int edge, float dx, float dy, float px, float py) {
        boolean edgedChanged = true;
        if (edge == HighlightView.GROW_NONE) {
            edgedChanged = false;       
        } else {
            float moveX = dx - px;
            float moveY = dy - py;
            
            Rect ret = computeLayout();           
            if (edge == HighlightView.MOVE) {
                // Converts the screen move to crop units by the crop-to-screen size ratio; for
                // example, 10 px on a 500-unit crop shown 250 px wide gives 20.
                float realMoveX = cropRect.width() / ret.width() * moveX;
                float realMoveY = cropRect.height() / ret.height() * moveY;          
                moveBy(realMoveX, realMoveY);
                
            } else if (edge == HighlightView.GROW_AND_ROTATE) {
                rotateAndZoom(dx, dy, ret);  
            } else if (edge == HighlightView.GROW_LEFT_EDGE || edge == HighlightView.GROW_BOTTOM_EDGE) {
                grow(dx, dy, px, py, ret, edge);
            } 
        }
        return edgedChanged;
    }

    /**
     * Moves the crop by dx, dy in crop units through moveShapeCropRect, then zeroes
     * prevRotateAngle.
     */
    void moveBy(float dx, float dy) {   
        final int preMargin = 50;   
        
        Rect invalidaterect = moveShapeCropRect(dx, dy);       
        invalidaterect.inset(-preMargin, -preMargin);
        
        
        initPrevRotateAngle();
        return;
    }

    @Override
    public void clearCompensation() {
        tickMode = false;
        prevDeltaDistance = 0;
        prevDeltaAngle    = 0;
        stopZoomDistX = 0.f;
        stopZoomDistY = 0.f;
        initPrevRotateAngle();
    }

    @Override
    public void invalidate() {
        drawRect = computeLayout();
        drawMatrix.reset();
        float[] COOR = new float[] { 
                drawRect.centerX(), drawRect.centerY()
            };
        drawMatrix.mapPoints(COOR);
        drawMatrix.postRotate(getRotateDegrees(), COOR[0], COOR[1]);
    }

    @Override
    public void setMode(HighlightView.ModifyMode newMode, boolean isColor) {
        if (newMode != modifyMode) {
            modifyMode = newMode;
        }
    }

    @Override
    public float getRotateDegrees() {
        return absRotateAngle % 360;
    }

    @Override
    public boolean isHorizontalFlip() {
        return isHorizontalFlip;
    }

    @Override
    public boolean isVerticalFlip() {
        return isVerticalFlip;
    }

    @Override
    public void endPreviewMode() {
        if (previewMode) {
            previewMode = false;
        }
    }

    @Override
    public void startPreviewMode() {
        previewMode = true;
    }

    @Override
    public boolean isPreviewMode() {
        return previewMode;
    }

    @Override
    public boolean contains(float x, float y) {
        
        Rect rect = computeLayout();
        float[] tempPoints = new float[] {
            x, y
        };
        Matrix m = new Matrix();
        m.postRotate(-getRotateDegrees(), rect.centerX(), rect.centerY());
        m.mapPoints(tempPoints);
        
        return rect.contains((int) tempPoints[0], (int) tempPoints[1]);
    }

    @Override
    public void setMainMatrix(Matrix matrix) {
        mainMatrix.set(matrix);
    }
    
    @Override
    public void setDisplayInfo(ShapeCropDisplayInfo shapeCropDisplayInfo) { 
        mainMatrix.set(shapeCropDisplayInfo.mainMatrix);
        drawMatrix.set(shapeCropDisplayInfo.drawMatrix);
        cropRect.set(shapeCropDisplayInfo.cropRect);   
        absRotateAngle  = shapeCropDisplayInfo.absRotateAngle;      
        isHorizontalFlip = shapeCropDisplayInfo.isHorizontalFlip;
        isVerticalFlip = shapeCropDisplayInfo.isVerticalFlip;
        drawRect = computeLayout();      
    }
    
    @Override
    public void initFlipFlag() {
        this.isHorizontalFlip = false;
        this.isVerticalFlip = false;        
    }

    /**
     * Must run before any other call. It builds mainMatrix, imageRect and tickCropRect, computes
     * the first layout, sets up the paints and loads the drawables.
     */
    @Override
    public void setup(Matrix mainMatrix, Rect imageRect, RectF cropRect, 
            int aspectX, int aspectY, boolean maintainAspectRatio, float cropScale) {
        
        this.mainMatrix = new Matrix(mainMatrix);                 
        // cropRect is the caller's RectF itself, not a copy, so every zoom, move and grow writes
        // through to it. tickCropRect is a copy of the starting crop and stays fixed as the snap
        // target.
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.tickCropRect = new RectF(cropRect);
        
        // Runs after mainMatrix and cropRect are set, which computeLayout needs.
        this.drawRect = computeLayout();
        focusPaint.setColor(COLOR_BACKGROUND);
        outlinePaint.setStrokeWidth(5.f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);     
        longClickPaint.setColor(COLOR_PREVIEW);
        dottedRectDrawer = new DottedRectDrawer();
        
        modifyMode = HighlightView.ModifyMode.None;

        init();
    }
    
    @Override
    public void initDrawMatrix() {
        this.drawMatrix.reset();
        absRotateAngle = 0;
        initPrevRotateAngle();
    }
    
    /**
     * Loads the handle drawables from the context's resources; until this runs, drawButton draws
     * fallback squares.
     */
    private void init() {
        Resources res = context.getResources();
        drawableForWidthResize = res.getDrawable(R.drawable.c_scale_button);
        pressedDrawableForWidthResize = res
                .getDrawable(R.drawable.c_scale_button);
        drawableForHeightResize = res.getDrawable(R.drawable.c_width_btton);
        pressedDrawableForHeightResize = res
                .getDrawable(R.drawable.c_width_btton);
        rotateDrawable = res.getDrawable(R.drawable.c_rrotate_button);
        rotateDrawableTab = res.getDrawable(R.drawable.c_rrotate_button);
    }
}
