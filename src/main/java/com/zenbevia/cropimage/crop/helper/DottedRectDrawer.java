/*
 * Draws a focus frame: two black dashed rectangles inset from the given rect, plus solid L-shaped
 * marks at the four corners. The constructor builds all three paints once, so draw only allocates
 * rects and points.
 */
package com.zenbevia.cropimage.crop.helper;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

public class DottedRectDrawer {

    private Paint dashedOutsideLineFocusPaint;
    private Paint dashedInsideLineFocusPaint;
    private Paint cornerFocusPaint;

    public DottedRectDrawer() {
        
    	// 5 pixels on and 5 off, starting 2 pixels into the pattern; both dashed paints share it.
    	DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5, 5}, 2);
    	
        dashedOutsideLineFocusPaint = new Paint();
        dashedOutsideLineFocusPaint.setColor(0xFF000000);
        dashedOutsideLineFocusPaint.setStrokeWidth(3);
        dashedOutsideLineFocusPaint.setStyle(Paint.Style.STROKE);
        dashedOutsideLineFocusPaint.setAntiAlias(true);
        dashedOutsideLineFocusPaint.setPathEffect(dashPathEffect);

        dashedInsideLineFocusPaint = new Paint();
        dashedInsideLineFocusPaint.setColor(0xFF000000);
        dashedInsideLineFocusPaint.setStrokeWidth(2);
        dashedInsideLineFocusPaint.setStyle(Paint.Style.STROKE);
        dashedInsideLineFocusPaint.setAntiAlias(true);
        dashedInsideLineFocusPaint.setPathEffect(dashPathEffect);
        
        cornerFocusPaint = new Paint();
        cornerFocusPaint.setColor(0xFF000000);
        cornerFocusPaint.setStrokeWidth(3);
        cornerFocusPaint.setStyle(Paint.Style.STROKE);
        cornerFocusPaint.setAntiAlias(true);
        
    }

    /**
     * Eight segments, two per corner. Each runs 7 pixels along an edge and 1.5 pixels past the
     * corner, which is half the corner stroke width, so the two strokes of an L close squarely.
     */
    private float[] getCornerPts(RectF dstRectF) {

        return new float[]{
                dstRectF.left, dstRectF.top + 7f, dstRectF.left, dstRectF.top - 1.5f,
                dstRectF.left - 1.5f, dstRectF.top, dstRectF.left + 7f, dstRectF.top,
                dstRectF.right - 7f, dstRectF.top, dstRectF.right + 1.5f, dstRectF.top,
                dstRectF.right, dstRectF.top - 1.5f, dstRectF.right, dstRectF.top + 7f,
                dstRectF.right, dstRectF.bottom - 7f, dstRectF.right, dstRectF.bottom + 1.5f,
                dstRectF.right + 1.5f, dstRectF.bottom, dstRectF.right - 7f, dstRectF.bottom,
                dstRectF.left + 7f, dstRectF.bottom, dstRectF.left - 1.5f, dstRectF.bottom,
                dstRectF.left, dstRectF.bottom + 1.5f, dstRectF.left, dstRectF.bottom - 7f
        };
    }

    public void draw(Canvas canvas, RectF rectF) {
        
    	// Empty or inverted rects draw nothing.
    	if (rectF.width() <= 0. || rectF.height() <= 0.) {
            return;
        }

        // The 1.5 inset keeps the 3-pixel outer stroke inside rectF, and the 4 inset sets the
        // inner line apart from it.
        RectF outsideRectF = new RectF(rectF.left + 1.5f, rectF.top + 1.5f, rectF.right - 1.5f, rectF.bottom - 1.5f);
        RectF insideRectF = new RectF(rectF.left + 4f, rectF.top + 4f, rectF.right - 4f, rectF.bottom -4f);

        canvas.drawRect(outsideRectF, dashedOutsideLineFocusPaint);
        canvas.drawRect(insideRectF, dashedInsideLineFocusPaint);

        float[] cornerPts = getCornerPts(outsideRectF);
        
        // Each pass draws 8 floats (two segments) from offset idx * 8, which is one corner.
        for(int idx=0 ; idx < 4 ;idx++){
        	canvas.drawLines(cornerPts, idx * 8, 8, cornerFocusPaint);
        }
    }
}
