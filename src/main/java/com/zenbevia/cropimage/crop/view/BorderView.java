/*
 * Displays a scaled copy of an image centred in the view, and draws an alpha layer and a border
 * layer from a BorderPopulator over it. setBitmap scales the source and hands the copy to the
 * populator. setBorderStyle and setBorderWidth store the paint and the width, and setShapeItem or
 * refreshBorder make the populator rebuild its layers before invalidating. setShapeItem does
 * nothing until setBitmap has stored a bitmap, and the paint handed to the populator is whatever
 * setBorderStyle last produced, or null before it is called.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.zenbevia.cropimage.crop.helper.BitmapEx;
import com.zenbevia.cropimage.crop.helper.BitmapHelper;
import com.zenbevia.cropimage.crop.helper.BitmapPopulatable;
import com.zenbevia.cropimage.crop.helper.BitmapReplacable;
import com.zenbevia.cropimage.crop.helper.BorderPopulator;
import com.zenbevia.cropimage.crop.helper.GraphicUtils;
import com.zenbevia.cropimage.crop.model.PatternStyle;
import com.zenbevia.cropimage.crop.model.ShapeItem;

public class BorderView extends View implements BitmapReplacable, BitmapPopulatable {
    public static final float BASE_PIXEL_DENSITY = 1.5f;

    private Bitmap bitmap;

    private Bitmap patternBitmap;

    float displayScale = 1.0f;

    private int borderWidth;

    Paint paintForBG;

    private ShapeItem shapeItem;

    PointF offset;

    BorderPopulator populator;

    /**
     * Default margin until setBitmap replaces it: a dip size divided by the base density of 1.5.
     */
    int maxBorderWidth = (int) (GraphicUtils.dipsToPixels(150f) / BASE_PIXEL_DENSITY);

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        populator = new BorderPopulator(this, context);
    }

    void drawBitmap(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // The offset is kept in the field as well as used here. Each layer is centred on its own
        // because the populator's bitmaps need not match the image size.
        offset = getOffset(bitmap);
        canvas.drawBitmap(bitmap, offset.x, offset.y, null);
        Bitmap alphamap = populator.getAlphaBitmap();
        if (alphamap != null) {
            PointF alphaOffset = getOffset(alphamap);
            canvas.drawBitmap(alphamap, alphaOffset.x, alphaOffset.y, null);
        }

        Bitmap border = populator.getBorderBitmap();
        // A zero width hides the border even while the populator still holds a border bitmap.
        if (border != null && borderWidth != 0) {
            PointF borderOffset = getOffset(border);
            canvas.drawBitmap(border, borderOffset.x, borderOffset.y, null);
        }

    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public float getDisplayScale() {
        return displayScale;
    }

    @Override
    public Bitmap getNewBitmap() {
        // Pads each axis by maxBorderWidth so a border can reach past the image: a 600x400 image
        // with a margin of 200 gives 800x600.
        int width = bitmap.getWidth() + maxBorderWidth;
        int height = bitmap.getHeight() + maxBorderWidth;
        return BitmapEx.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    PointF getOffset(Bitmap bm) {
        // Halves the size difference in integer arithmetic before widening to float: a 1081-wide
        // view and an 800-wide bitmap give 140, and a bitmap wider than the view gives a negative
        // offset.
        float offsetx = (this.getWidth() - bm.getWidth()) / 2;
        float offsety = (this.getHeight() - bm.getHeight()) / 2;
        return new PointF(offsetx, offsety);
    }

    public ShapeItem getShapeItem() {
        return shapeItem;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBitmap(canvas);
        super.onDraw(canvas);
    }

    public void refreshBorder() {
        populator.populateBorderBitmap(paintForBG, borderWidth);
        invalidate();
    }

    public void release() {
        populator.release();
        BitmapHelper.releaseBitmapSafely(bitmap);
        BitmapHelper.releaseBitmapSafely(patternBitmap);
    }

    @Override
    public void replace(Bitmap bitmap) {
        // Releases the previous pattern bitmap before keeping the new one, so this view owns
        // whatever it is given.
        BitmapHelper.releaseBitmapSafely(patternBitmap);
        patternBitmap = bitmap;
    }

    public void setBitmap(Bitmap bm, float displayScale, int effectWidth) {
        if (bm != null) {
            if (bitmap != null) {
                BitmapHelper.releaseBitmapSafely(bitmap);
            }
            this.displayScale = displayScale;
            // displayScale is stored so that setBorderStyle later builds its paint at the same
            // scale. A null bm leaves the bitmap, the scale and the margin unchanged.
            bitmap = BitmapEx.scaleGracefully(bm, displayScale, false);
            // The margin is the room between the scaled width and effectWidth, clamped at zero:
            // effectWidth 800 and a 600-wide image give 200, while a 900-wide image gives 0.
            maxBorderWidth = Math.max(effectWidth - bitmap.getWidth(), 0);
            populator.setBitmap(bitmap);
        }
    }

    public void setBorderStyle(PatternStyle patternStyle) {
        paintForBG = patternStyle.getPaint(displayScale, this);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setShapeItem(ShapeItem item) {
        if (item == null || bitmap == null) {
            return;
        }
        shapeItem = item;
        populator.populate(shapeItem);
        populator.populateBorderBitmap(paintForBG, borderWidth);
        invalidate();
    }

    @Override
    public void translatePath(Path path) {
        Matrix matrix = new Matrix();
        // Shifts by half the margin, matching the padding that getNewBitmap adds, so a path built
        // for the image lands centred in the padded bitmap. Integer division drops half a pixel on
        // odd margins.
        matrix.postTranslate(maxBorderWidth / 2, maxBorderWidth / 2);
        path.transform(matrix);
    }
}
