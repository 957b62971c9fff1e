/*
 * Lays out share views in a centered grid of mNumColumns equal-width cells, where any short row
 * goes first or last depending on mOrientation. Children come from a BaseAdapter: setAdapter
 * registers an observer whose onChanged rebuilds all children through dataSetChanged, and each
 * child's click is routed back to this layout. onMeasure gives every child the cell width and
 * sizes the grid from the tallest child. onLayout then walks the rows in order, centering each row
 * and stacking rows with the vertical spacing. Clicks reach the OnItemClickListener with the
 * child's index.
 */
package com.selritra.drunbility.ui.widget.sharewidget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;

import com.selritra.drunbility.R;

public class PlatformGridLayout extends ViewGroup implements View.OnClickListener {
    private static final String TAG = "PlatformGridLayout";
    /**
     * Cells per row; must stay positive, since getRowCount, onMeasure and onLayout all divide by
     * it.
     */
    private int mNumColumns = 3;
    /**
     * Gap in pixels between rows, read from android:verticalSpacing; stays 0 when the attribute is
     * absent, which adds no gap.
     */
    private int mVerticalSpacing;
    private BaseAdapter mAdapter;
    private DataSetObserver mDataSetObserver;
    /**
     * Set while dataSetChanged rebuilds the children, so a change notified during the rebuild does
     * not start a second, nested rebuild.
     */
    private boolean mDataChangeing;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Picks the row that takes the leftover children: TRAPEZOID_TOP uses the first row and
     * TRAPEZOID_BOTTOM the last; any other value makes getColumnCount treat every row as full.
     */
    private int mOrientation = TRAPEZOID_TOP;

    public static final int TRAPEZOID_TOP = 0;
    public static final int TRAPEZOID_BOTTOM = 1;

    public PlatformGridLayout(Context context) {
        this(context, null);
    }

    public PlatformGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlatformGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeAttributeSet(context, attrs);
    }

    /**
     * Only the vertical spacing is read from XML; with null attrs, as from the one-argument
     * constructor, it keeps its default of 0.
     */
    protected void initializeAttributeSet(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlatformGridLayout);
            if (a != null) {
                mVerticalSpacing = a.getDimensionPixelSize(R.styleable.PlatformGridLayout_android_verticalSpacing, mVerticalSpacing);
                a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();
        if (childCount == 0) return;
        final int widthSize = getDefaultSize(0, widthMeasureSpec);
        int maxHeight = 0;
        int maxChildHeight = 0;
        final int rowCount = getRowCount(childCount);
        //计算每个视图平均可用宽度
        final int widthPaddingSize = widthSize - getPaddingLeft() - getPaddingRight();
        // Integer division: with 301 px of padded width and 3 columns, each cell is 100 px and the
        // spare 1 px stays unused.
        final int childWidth = widthPaddingSize / mNumColumns;
        int count = childCount;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child == null) continue;
            final MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            //为每个视图设置宽度为childWidth用于计算视图高度
            final int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            // The height comes from the child's own layout height against the parent spec minus
            // vertical padding; adapter children use WRAP_CONTENT.
            final int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
            child.measure(childWidthSpec, childHeightSpec);
            //取所有子视图中最高的值
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        //计算出整个分享界面的高度
        maxHeight = Math.max(maxHeight, maxChildHeight * rowCount);
        // Every row is sized to the tallest child, and sp counts the gaps between rows. Example: 7
        // children in 3 columns give 3 rows, so a tallest child of 80 px with 10 px spacing gives
        // 3*80 + 2*10 = 260 px before padding.
        final int sp = rowCount - 1;
        if (mVerticalSpacing > 0 && sp > 0) {
            maxHeight += mVerticalSpacing * sp;
        }
        maxHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(widthSize, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        if (childCount == 0) return;
        final int rowCount = getRowCount(childCount);
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int childIndex = 0;
        int childRightOffset = 0;
        // Children left after filling full rows; 0 means no row is narrowed.
        final int childRemainder = childCount % mNumColumns;
        final int widthPaddingSize = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int childWidth = widthPaddingSize / mNumColumns;
        for (int i = 0; i < rowCount; i++) {
            // childRows is the number of children in this row, and the row is centered: with 300
            // px padded width, 100 px cells and one child, childXOffset is (300 - 100) / 2 = 100.
            final int childRows = getColumnCount(rowCount, i, childRemainder);
            int childXOffset = (widthPaddingSize - childWidth * childRows) / 2;
            int childHeight = 0;
            for (int j = 0; j < childRows; j++, childIndex++) {
                final View child = getChildAt(childIndex);
                // Reached when a row asks for more children than remain, as when the orientation
                // matches neither constant; layout stops here.
                if (child == null) {
                    return;
                }
                // The first child of a row moves by the centering offset and each later child by
                // one cell width; childRightOffset is 0 at the start of a row, so a full row
                // begins at the left padding.
                childLeft += j == 0 && childXOffset != 0 ? childXOffset : childRightOffset;
                final int childWidthSize = child.getMeasuredWidth();
                final int childHeightSize = child.getMeasuredHeight();
                child.layout(childLeft, childTop, childLeft + childWidthSize, childTop + childHeightSize);
                childRightOffset = childWidth;
                childHeight = Math.max(childHeight, childHeightSize);
            }
            childLeft = getPaddingLeft();
            // The next row starts below this row's tallest child plus the spacing, and the left
            // position and step are reset.
            childTop += mVerticalSpacing + childHeight;
            childRightOffset = 0;
        }
    }

    /**
     * Returns how many children row index holds. Example: 7 children, 3 columns, remainder 1: with
     * TRAPEZOID_TOP row 0 holds 1 and rows 1 and 2 hold 3; with TRAPEZOID_BOTTOM it is row 2 that
     * holds 1.
     */
    protected int getColumnCount(int rowCount, int index, int childRemainder) {
        if (childRemainder > 0 && mOrientation == TRAPEZOID_TOP && index == 0) {
            return childRemainder;
        } else if (childRemainder > 0 && mOrientation == TRAPEZOID_BOTTOM && index == rowCount - 1) {
            return childRemainder;
        } else {
            return mNumColumns;
        }
    }

    protected int getRowCount(int childCount) {
        // Ceiling division: 7 children in 3 columns give (7 + 2) / 3 = 3 rows, and 6 children give
        // 2.
        return (childCount + mNumColumns - 1) / mNumColumns;
    }

    /**
     * The single observer moves from the old adapter to the new one, so the old adapter no longer
     * triggers rebuilds. Children are built at once only when the new adapter is non-empty.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            if (mDataSetObserver == null) {
                mDataSetObserver = new DataSetObserver();
            }
            mAdapter.registerDataSetObserver(mDataSetObserver);
            if (!mAdapter.isEmpty()) {
                dataSetChanged();
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Requests a new layout only when the value really changes; the children are not rebuilt.
     */
    public void setNumColumns(int numColumns) {
        if (mNumColumns != numColumns) {
            mNumColumns = numColumns;
            requestLayout();
        }
    }

    void dataSetChanged() {
        // All children are removed and each position gets a freshly created view, with no
        // convertView reused. Null views are skipped, which shifts the indexes of later children,
        // so click positions equal adapter positions only when every getView call returns a view.
        if (mDataChangeing == false && mAdapter != null && !mAdapter.isEmpty()) {
            mDataChangeing = true;
            removeAllViews();
            final int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                final View childView = mAdapter.getView(i, null, this);
                if (childView != null) {
                    childView.setOnClickListener(this);
                    final LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // addViewInLayout requests no layout for each child, so a single requestLayout
                    // follows the loop; every child gets WRAP_CONTENT params.
                    addViewInLayout(childView, -1, params, false);
                }
            }
            requestLayout();
            mDataChangeing = false;
        }
    }

    @Override
    public void onClick(View v) {
        final int position = indexOfChild(v);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(this, v, position);
        }
    }

    /**
     * Unlike setNumColumns, this requests a layout even when the value is unchanged.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        requestLayout();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type fail this check and are converted through generateLayoutParams
        // when a child is added.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(PlatformGridLayout.class.getName());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(PlatformGridLayout.class.getName());
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    class DataSetObserver extends android.database.DataSetObserver {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            // Invalidation only redraws the current children; it does not rebuild them.
            invalidate();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }
}
