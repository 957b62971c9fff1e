package com.selritra.drunbility.ui.widget.dominatewidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that draws an outline in the stroke colour around its text. The outline is drawn
 * first, then the text itself over it.
 */
public class StrokeTextView extends TextView {

    private static final String TAG = "StrokeTextView";

    /**
     * Stroke width as a part of the text size: 40px text gets a 4px outline.
     */
    private static final float STROKE_WIDTH_RATIO = 0.1f;

    /**
     * Transparent means no outline.
     */
    private int mStrokeColor = Color.TRANSPARENT;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStrokeColor(int color) {
        if (mStrokeColor != color) {
            mStrokeColor = color;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null && Color.alpha(mStrokeColor) != 0) {
            // The layout draws with the view's own paint, so the paint is switched to a stroke in
            // the stroke colour for this pass and restored before the text pass.
            TextPaint paint = getPaint();
            Paint.Style style = paint.getStyle();
            Paint.Join join = paint.getStrokeJoin();
            float strokeWidth = paint.getStrokeWidth();
            int color = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(getTextSize() * STROKE_WIDTH_RATIO);
            paint.setColor(mStrokeColor);

            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + getTextOffsetY(layout));
            layout.draw(canvas);
            canvas.restore();

            paint.setStyle(style);
            paint.setStrokeJoin(join);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }

    /**
     * The vertical offset TextView gives its text for the gravity, so the outline lies under it.
     */
    private int getTextOffsetY(Layout layout) {
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int boxHeight = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int textHeight = layout.getHeight();
        if (gravity == Gravity.TOP || textHeight >= boxHeight) {
            return 0;
        }
        return gravity == Gravity.BOTTOM ? boxHeight - textHeight : (boxHeight - textHeight) >> 1;
    }
}
