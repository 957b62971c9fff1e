/*
 * Draws a selection frame over the image that the parent view shows, inset by GAP from the view
 * edges. The frame is either a dotted rectangle from DottedRectDrawer or a solid stroked
 * rectangle. In normal mode the solid frame has a faint line on each side, and in tick mode it
 * turns red without them. The paints and the drawer are created lazily on the first onDraw.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenbevia.cropimage.crop.helper.DottedRectDrawer;

public class FocusImageView extends RecycledSafeImageView {

    private Paint focusPaint, outglowPaint;

    private int COLOR_IN_LINE;

    private int COLOR_TICK;

    private int COLOR_OUT_GLOW;

    private boolean drawTick = false;

    // 边框距离

    final float GAP = 2.5f;

    // 是否画虚线矩形
    private boolean drawDashRect = true;

    private DottedRectDrawer dottedRectDrawer;

    public FocusImageView(Context context) {
        super(context);
        init();
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        // Every constructor sets these colours, because initPaint reads them when it first builds
        // the paints.
        COLOR_IN_LINE = Color.BLUE;

        COLOR_TICK = Color.RED;

        COLOR_OUT_GLOW = Color.parseColor("#20000000");
    }

    private void initPaint() {
        // focusPaint serves as the flag for all three objects, so they are created together once
        // and then reused.
        if (focusPaint == null) {
            focusPaint = new Paint();
            focusPaint.setColor(COLOR_IN_LINE);
            focusPaint.setStrokeWidth(5f);
            focusPaint.setStyle(Paint.Style.STROKE);
            focusPaint.setAntiAlias(true);

            outglowPaint = new Paint();
            outglowPaint.setColor(COLOR_OUT_GLOW);
            outglowPaint.setStrokeWidth(1f);
            outglowPaint.setStyle(Paint.Style.STROKE);
            outglowPaint.setAntiAlias(true);
            dottedRectDrawer = new DottedRectDrawer();
        }
    }

    private void onDrawForDashedLine(Canvas canvas, RectF r) {
        dottedRectDrawer.draw(canvas, r);
    }

    private void onDrawForLine(Canvas canvas, RectF r) {
        canvas.drawRect(r, focusPaint);
        if (!drawTick) {
            // Faint lines GAP inside and outside the frame: with GAP 2.5 and the frame at 2.5, the
            // lines fall at 5 and at the view edge.
            canvas.drawRect(r.left + GAP, r.top + GAP, r.right - GAP, r.bottom - GAP, outglowPaint);
            canvas.drawRect(r.left - GAP, r.top - GAP, r.right + GAP, r.bottom + GAP, outglowPaint);
        }
    }

    public void drawDashRect(boolean draw) {
        // Does not invalidate, so the change appears only at the next redraw, unlike setDrawTick.
        this.drawDashRect = draw;
    }

    /**
     * 隐藏选框视图
     **/
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);

        initPaint();

        // The colour is reset on every draw because tick mode can change between frames.
        if (drawTick) {
            focusPaint.setColor(COLOR_TICK);
        } else {
            focusPaint.setColor(COLOR_IN_LINE);
        }

        // For a 100x80 view the frame spans 2.5,2.5 to 97.5,77.5. Half of the 5-pixel stroke is
        // 2.5, so the stroke just fits inside the bounds.
        RectF r = new RectF(GAP, GAP, getWidth() - GAP, getHeight() - GAP);
        if (drawDashRect) {
            onDrawForDashedLine(canvas, r);
        } else {
            onDrawForLine(canvas, r);
        }
    }

    public void setDrawTick(boolean drawTick) {
        this.drawTick = drawTick;
        invalidate();
    }

}
