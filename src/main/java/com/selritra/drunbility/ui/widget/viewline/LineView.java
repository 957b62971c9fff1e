package com.selritra.drunbility.ui.widget.viewline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Strip under a row of equal columns (the tabs above it) that marks the current column with a
 * line across the middle half of that column.
 */
public class LineView extends View {

    private static final String TAG = "LineView";

    private static final int COLUMN_COUNT = 3;
    private static final int DEFAULT_LINE_COLOR = 0xFFFD5F53;
    /**
     * The line covers this part of its column, centred: a 300px column gets a 150px line.
     */
    private static final float LINE_WIDTH_RATIO = 0.5f;

    private int mCurrentColumn;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint.setColor(DEFAULT_LINE_COLOR);
        mLinePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param column 0-based column to mark
     */
    public void setCurrentColumns(int column) {
        if (mCurrentColumn != column) {
            mCurrentColumn = column;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCurrentColumn < 0 || mCurrentColumn >= COLUMN_COUNT) {
            return;
        }
        float columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COLUMN_COUNT;
        float left = getPaddingLeft() + columnWidth * mCurrentColumn + columnWidth * (1 - LINE_WIDTH_RATIO) / 2;
        canvas.drawRect(left, getPaddingTop(), left + columnWidth * LINE_WIDTH_RATIO,
                getHeight() - getPaddingBottom(), mLinePaint);
    }
}
