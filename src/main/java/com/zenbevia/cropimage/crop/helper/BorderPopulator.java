/*
 * Builds the shape geometry and two overlay bitmaps for one source bitmap: a mask that is opaque
 * outside the shape and a border stroke that is kept only outside it. Calls must come in order:
 * setBitmap, then populate (path before mask), then populateBorderBitmap, since each step reads
 * fields the previous one set. Every bitmap comes from the BitmapPopulatable's getNewBitmap and
 * every path is shifted by its translatePath, so the results line up with the owner's padded
 * canvas; release recycles both overlays.
 */
package com.zenbevia.cropimage.crop.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.zenbevia.cropimage.crop.model.PathItem;
import com.zenbevia.cropimage.crop.model.ShapeItem;

import java.util.ArrayList;
import java.util.List;

public class BorderPopulator {

    /**
     * Inset in pixels for the mask used to clip the border; the mask is shrunk by twice this and
     * drawn this far in from each edge.
     */
    static final int BORDER_ALPHA_OFFSET = 2;
    Path totalPath;
    /**
     * One closed subpath per M..Z run, used to fill the mask; totalPath holds all of them for the
     * border stroke.
     */
    List<Path> seperatedPathList = new ArrayList<Path>();
    Bitmap bitmap;
    Bitmap borderBitmap;
    Bitmap alphaBitmap;
    BitmapPopulatable bitmapPopulatable;
    private Context context;

    public BorderPopulator(BitmapPopulatable bitmapPopulatable, Context context) {
        this.bitmapPopulatable = bitmapPopulatable;
        this.context = context;
    }

    public Bitmap getAlphaBitmap() {
        return BitmapHelper.getBitmapWithRecycledCheck(alphaBitmap);
    }

    public Bitmap getBorderBitmap() {
        return BitmapHelper.getBitmapWithRecycledCheck(borderBitmap);
    }

    public void populate(ShapeItem shapeItem) {
        populatePath(shapeItem);
        populateAlphaBitmap();
    }

    void populateAlphaBitmap() {
        BitmapHelper.releaseBitmapSafely(alphaBitmap);
        alphaBitmap = bitmapPopulatable.getNewBitmap();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int colorValue = Color.parseColor("#FFF4EFE8");
        paint.setColor(colorValue);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(Integer.MAX_VALUE);

        Canvas canvas = new Canvas(alphaBitmap);
        // translatePath mutates the stored paths in place, so this must follow a fresh
        // populatePath or the shapes get shifted twice.
        for (Path path : seperatedPathList) {
            bitmapPopulatable.translatePath(path);
            canvas.drawPath(path, paint);
        }
        Bitmap retBitmap = bitmapPopulatable.getNewBitmap();
        canvas = new Canvas(retBitmap);
        canvas.drawColor(colorValue);
        Paint maskPaint = new Paint();
        // Zeroes RGB and inverts alpha, so with DST_IN the filled canvas keeps its color only
        // where no shape was drawn.
        ColorMatrix cm = new ColorMatrix(new float[]{
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, -1, 255
        });
        maskPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(alphaBitmap, 0, 0, maskPaint);
        BitmapHelper.releaseBitmapSafely(alphaBitmap);
        alphaBitmap = retBitmap;
    }

    public void populateBorderBitmap(Paint paint, int borderWidth) {
        BitmapHelper.releaseBitmapSafely(borderBitmap);
        if (paint == null || totalPath == null || getAlphaBitmap() == null) {
            borderBitmap = null;
            return;
        }
        // Working on a copy leaves totalPath in bitmap coordinates, so translating here does not
        // stack on later calls.
        Path externalPath = new Path(totalPath); //clone totalPath
        bitmapPopulatable.translatePath(externalPath);
        borderBitmap = bitmapPopulatable.getNewBitmap();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeMiter(6);
        // The stroke is centered on the path, so doubling puts borderWidth on each side; the
        // inside half is removed by the mask below.
        paint.setStrokeWidth(borderWidth * 2);
        //draw total shape
        Canvas canvas = new Canvas(borderBitmap);
        canvas.drawPath(externalPath, paint);

        Paint maskPaint = new Paint();
        // Keeps alpha as is and zeroes RGB; the mask is opaque outside the shape, so DST_IN keeps
        // only the part of the stroke outside the shape.
        ColorMatrix cm = new ColorMatrix(new float[]{
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 1, 0
        });
        maskPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // E.g. a 150x130 mask is scaled to 146x126 and drawn at (2, 2); the outer 2-pixel frame is
        // not covered by the drawn mask and so keeps its stroke.
        Bitmap tempBitmap = BitmapEx.createScaledBitmap(alphaBitmap,
                alphaBitmap.getWidth() - (BORDER_ALPHA_OFFSET * 2), alphaBitmap.getHeight() - (BORDER_ALPHA_OFFSET * 2), true);
        canvas.drawBitmap(tempBitmap, BORDER_ALPHA_OFFSET, BORDER_ALPHA_OFFSET, maskPaint);
        tempBitmap.recycle();
    }

    void populatePath(ShapeItem shapeItem) {
        // Requires setBitmap first, since the scale ratios are read from the bitmap's size.
        Path totalPath = new Path();
        seperatedPathList.clear();
        Path pathItemPath = new Path();
        for (PathItem pathItem : shapeItem.pathList) {
            // An M starts a new subpath and a Z closes and stores it, while every command is also
            // added to the combined totalPath.
            if (pathItem.pathType.equals(PathItem.PathType.M)) {
                pathItemPath = new Path();
            }
            pathItem.pathType.buildPath(totalPath, pathItem.pointList);
            pathItem.pathType.buildPath(pathItemPath, pathItem.pointList);
            if (pathItem.pathType.equals(PathItem.PathType.Z)) {
                seperatedPathList.add(pathItemPath);
            }
        }
        Matrix matrix = new Matrix();
        if (shapeItem.flipFlag) {
            // Mirroring about x = 0 moves the path to negative x; the centering translate below
            // brings it back.
            matrix.setScale(-1, 1);
            totalPath.transform(matrix);
            for (Path path : seperatedPathList) {
                path.transform(matrix);
            }
        }

        matrix = new Matrix();
        float xRatio = (bitmap.getWidth() * 1f) / shapeItem.width;
        float yRatio = (bitmap.getHeight() * 1f) / shapeItem.height;

        RectF rectfBound = new RectF();
        totalPath.computeBounds(rectfBound, false);
        Region region = new Region();
        // Bounds are rounded to a clip region, and region.getBounds gives the integer box of the
        // filled path, whose center is the pivot.
        Region clipRegion = new Region(Math.round(rectfBound.left), Math.round(rectfBound.top),
                Math.round(rectfBound.right), Math.round(rectfBound.bottom));
        region.setPath(totalPath, clipRegion);
        Rect pathRect = region.getBounds();

        // Scales by bitmap size over shape size about the path center, then moves that center to
        // the bitmap center; e.g. a 100x50 shape on a 300x150 bitmap scales by 3 each way.
        matrix.postScale(xRatio, yRatio, pathRect.centerX(), pathRect.centerY());
        matrix.postTranslate(bitmap.getWidth() / 2.0f - pathRect.centerX(), bitmap.getHeight() / 2.0f - pathRect.centerY());
        //bitmap.getWidth() / 2 : centerX
        totalPath.transform(matrix);
        for (Path path : seperatedPathList) {
            path.transform(matrix);
        }
        this.totalPath = totalPath;
    }

    /**
     * After this the getters return null because of their recycled check.
     */
    public void release() {
        BitmapHelper.releaseBitmapSafely(alphaBitmap);
        BitmapHelper.releaseBitmapSafely(borderBitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
