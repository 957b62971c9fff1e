package com.selritra.mobbdads.ads.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The thin loading bar over the landing page: filled from the left to progress percent.
 */
public class WebProgress extends View {

    private final Paint mPaint = new Paint();
    private int mProgress;

    public WebProgress(Context context) {
        super(context);
        mPaint.setColor(0xFF3B8BFF);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 0..100; values outside are clamped.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
