package com.zenbevia.cropimage.crop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.zenbevia.cropimage.R;
import com.zenbevia.cropimage.crop.helper.LongPressChecker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

@Deprecated
public class HorizontalListView extends AdapterView<ListAdapter> {
    /**
     * This holds one FIFO of recycled views per adapter view type. Types index the list directly
     * and must lie in [0, viewTypeCount). poll returns null on an empty queue, so the adapter then
     * receives a null convertView.
     */
    private class TypedQueue<T> {
        private List<Queue<T>> queueList = new ArrayList<Queue<T>>();

        /**
         * isInited guards the only call, so the queue count is fixed by the adapter set most
         * recently, since setAdapter empties the list first.
         */
        public void init(int viewTypeCount) {
            for (int i = 0; i < viewTypeCount; i++) {
                queueList.add(new LinkedList<T>());
            }
        }

        public boolean isInited() {
            return !queueList.isEmpty();
        }

        public void offer(int viewType, T value) {
            queueList.get(viewType).offer(value);
        }

        public T poll(int viewType) {
            return queueList.get(viewType).poll();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Queue list size : (");
            for (Queue<T> queue : queueList) {
                sb.append(queue.size()).append(", ");
            }
            sb.append(")");
            return sb.toString();
        }
    }

    public enum ItemAppearanceType {
        APPEAR_FROM_LEFT, DISAPPEAR_TO_LEFT
    }

    public static class ScrollPosition implements Parcelable {
        public static final Parcelable.Creator<ScrollPosition> CREATOR = new Creator<HorizontalListView.ScrollPosition>() {
            @Override
            public ScrollPosition createFromParcel(Parcel source) {
                return new ScrollPosition(source);
            }

            @Override
            public ScrollPosition[] newArray(int size) {
                return new ScrollPosition[size];
            }
        };
        /**
         * Position of first item
         */
        public int position;
        /**
         * Offset of first item's position
         */
        public int offset;

        public ScrollPosition() {
        }

        public ScrollPosition(int position, int offset) {
            super();
            this.position = position;
            this.offset = offset;
        }

        private ScrollPosition(Parcel in) {
            position = in.readInt();
            offset = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isEmpty() {
            // Position 0 with offset 0 is the start of the list.
            return position == 0 && offset == 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(position);
            dest.writeInt(offset);
        }
    }

    public interface OnDataChangedListener {
        void onChanged();
    }

    /**
     * This interface used for item appearance notification.
     *
     */
    public interface OnItemAppearByScrollListener {
        /**
         * Notify when an item appear from left side.
         */
        void onItemCompletelyAppearFromLeft(View item);

        /**
         * Notify when an item start disappear to left side.
         */
        void onItemStartDisapperToLeft(View item);
    }

    public interface OnItemVisibleListener {
        void onItemVisible(View item);
    }

    public interface OnScrollListener {
        public static int SCROLL_STATE_FLING = 2;
        public static int SCROLL_STATE_IDLE = 0;
        public static int SCROLL_STATE_TOUCH_SCROLL = 1;

        void onScroll(HorizontalListView view, int amount, int dpos);

        void onScrollStateChanged(HorizontalListView view, int scrollState);
    }

    private static final int SCROLL_LISTEN_DELAY = 100;
    static final int SCROLL_POSITION_DELAY = 100;
    private ScrollPosition lastPosition;
    protected ListAdapter mAdapter;
    public boolean mAlwaysOverrideTouch = true;
    protected int mCurrentX;
    private GestureDetector mGesture;

    private int mLeftViewIndex = -1;
    private int mRightViewIndex = 0;
    protected int mNextX;
    private AdapterView.OnItemClickListener mOnItemClicked;
    private AdapterView.OnItemLongClickListener mOnItemLongClicked;
    private AdapterView.OnItemSelectedListener mOnItemSelected;
    private OnItemVisibleListener mOnItemVisibled;
    private OnScrollListener mOnScroll;
    private View.OnTouchListener mOnTouchListener;
    private OnDataChangedListener onDataChangedListener;

    private int mMaxX = Integer.MAX_VALUE;
    private int mDisplayOffset = 0;
    /**
     * Helper for scroller calculations
     */

    protected Scroller mScroller = new Scroller(getContext());

    /**
     * Padding to the outer side of list view
     */
    private int outerPadding;
    private TypedQueue<View> mRemovedViewQueue = new TypedQueue<View>();
    private boolean preventTouchEvent;
    private boolean preventTouchEventAfter;
    /**
     * Measured width of each child view by position
     */
    private SparseIntArray measuredChildWidthMap = new SparseIntArray();
    /**
     * Index of the last view of measured map to {@link #measuredChildWidthMap}
     */
    private int measuredViewIndex = 0;
    private boolean mDataChanged = false;
    private HashSet<View> addedChildViewSet = new HashSet<View>();
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The rebuild is deferred to the next onLayout, which checks mDataChanged.
            synchronized (HorizontalListView.this) {
                mDataChanged = true;
                invalidate();
                requestLayout();
            }

        }

        @Override
        public void onInvalidated() {
            // Unlike onChanged, this resets immediately and drops the scroll offset.
            reset();
            invalidate();
            requestLayout();

        }
    };
    private int itemLeftPadding = 5;
    /**
     * Padding to the right of last item in list view.
     */
    private int lastItemPaddingRight = itemLeftPadding;
    boolean onLayoutCalledOnce = false;
    /**
     * Speed ratio for scrolling when in fling state. Default is 1.0f.
     */
    private float flingSpeedRatio = 1f;
    private LongPressChecker.LongPressListener longPressListener = new LongPressChecker.LongPressListener() {
        @Override
        public boolean onLongPress(View view, MotionEvent e) {
            Rect childRect = new Rect();
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                childRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());

                int[] viewLocationRawXY = new int[2];
                view.getLocationOnScreen(viewLocationRawXY);
                // The raw screen coordinates are made local to the view by subtracting its
                // on-screen location, because child bounds are in view coordinates.
                if (childRect.contains((int) (e.getRawX() - viewLocationRawXY[0]),
                        (int) (e.getRawY() - viewLocationRawXY[1]))) {
                    if (mOnItemLongClicked != null) {
                        mOnItemLongClicked.onItemLongClick(HorizontalListView.this, child, mLeftViewIndex + 1 + index,
                                mAdapter.getItemId(mLeftViewIndex + 1 + index));
                    }
                    break;
                }
            }
            // The long press counts as consumed even when no child was hit.
            return true;
        }
    };
    private LongPressChecker longPressChecker = new LongPressChecker(getContext(), longPressListener);
    private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        private float lastDistanceX = 0;

        boolean isSameSign(float a, float b) {
            return (a > 0 && b > 0) || (a < 0 && b < 0);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            lastDistanceX = 0f;
            return HorizontalListView.this.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // distanceX is the previous minus the current finger x, while velocityX is positive
            // toward the right, so one steady motion gives them opposite signs. Matching signs
            // mean the fling disagrees with the last scroll step, and the velocity is flipped to
            // follow that step. lastDistanceX is reset to 0 in onDown, so a fling with no scroll
            // step before it is never flipped.
            if (isSameSign(lastDistanceX, velocityX)) {
                velocityX = -velocityX;
            }
            return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            lastDistanceX = distanceX;
            synchronized (HorizontalListView.this) {
                setNextX(getNextX() + (int) distanceX, "onScroll");
                requestLayout();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Rect childRect = new Rect();
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                childRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                if (childRect.contains((int) e.getX(), (int) e.getY())) {
                    if (mOnItemClicked != null) {
                        mOnItemClicked.onItemClick(HorizontalListView.this, child, mLeftViewIndex + 1 + index,
                                mAdapter.getItemId(mLeftViewIndex + 1 + index));
                    }
                    if (mOnItemSelected != null) {
                        mOnItemSelected.onItemSelected(HorizontalListView.this, child, mLeftViewIndex + 1 + index,
                                mAdapter.getItemId(mLeftViewIndex + 1 + index));
                    }
                    break;
                }
            }
            return true;
        }
    };
    private final Handler scrollHandler = new Handler();
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // This polls every SCROLL_LISTEN_DELAY ms until the scroller finishes, then reports
            // IDLE once.
            if (mScroller.isFinished() == false) {
                scrollHandler.postDelayed(this, SCROLL_LISTEN_DELAY);
            } else {
                if (mOnScroll != null) {
                    mOnScroll.onScrollStateChanged(HorizontalListView.this, OnScrollListener.SCROLL_STATE_IDLE);
                }
            }
        }
    };
    private boolean reserveRecoveringScrollPositionFlag = false;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Children without params fill the view. They are then measured AT_MOST the view's
            // size.
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    /**
     * Delay checking for finished scroller to remove latency in checking
     * scroll's completion.
     */
    private void checkOnScrollFinish() {
        // Any pending check is removed first, so only one polling chain runs at a time.
        scrollHandler.removeCallbacks(scrollRunnable);
        scrollHandler.postDelayed(scrollRunnable, SCROLL_LISTEN_DELAY);
    }

    /**
     * Fill views on the right side, then on the left side
     *
     * @param dx        How many pixels distance scrolled to right since the last
     *                  layout
     */
    private void fillList(final int dx) {
        // With no children both edges are 0, so filling starts at x = 0 going right. Going left,
        // it is bounded by mLeftViewIndex >= 0.
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);

    }

    /**
     * Fill view from the left side but from the right to left order
     *
     * @param leftEdge Offset on x-axis of left edge of first item to start to
     *                 fill views
     * @param dx       How many pixels distance scrolled to right since the last
     *                 layout
     */
    private void fillListLeft(int leftEdge, final int dx) {

        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            int viewType = mAdapter.getItemViewType(mLeftViewIndex);
            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(viewType), this);
            /* Save the type on the view */
            child.setTag(R.id.viewtype_id, Integer.valueOf(viewType));
            addAndMeasureChild(child, 0);
            int childWidth = child.getMeasuredWidth();
            // Children are inserted at index 0 and mDisplayOffset moves left by the same width, so
            // the children already placed keep their x.
            leftEdge -= childWidth;
            mLeftViewIndex--;
            mDisplayOffset -= childWidth;
            addedChildViewSet.add(child);
        }

    }

    /**
     * Fill view from the right starting from the side
     *
     * @param rightEdge Offset on x-axis of right edge of last item to start to
     *                  fill views
     * @param dx        How many pixels distance scrolled to right since the last
     *                  layout
     */
    private void fillListRight(int rightEdge, final int dx) {

        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            int viewType = mAdapter.getItemViewType(mRightViewIndex);
            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(viewType), this);
            /* Save the type on the view */
            child.setTag(R.id.viewtype_id, Integer.valueOf(viewType));
            addAndMeasureChild(child, -1);
            int childWidth = child.getMeasuredWidth();
            rightEdge += childWidth;

            // The width is cached and the max scroll is updated only the first time a position is
            // measured. Later measurements of the same position are ignored until initView clears
            // the map.
            if (measuredChildWidthMap.get(mRightViewIndex, Integer.MIN_VALUE) == Integer.MIN_VALUE) {
                measuredChildWidthMap.put(mRightViewIndex, childWidth);
                updateMaxScrollX(mRightViewIndex);
            }
            mRightViewIndex++;
            addedChildViewSet.add(child);
        }
    }

    /**
     * @param position
     * @return Width of child at {@code position}
     */
    private int getChildWidth(int position) {
        // SparseIntArray returns 0 for a missing key, so a cached width of 0 is treated as
        // unmeasured.
        int width = measuredChildWidthMap.get(position);
        if (width == 0) {

            // Try to find another item that has the same view type,
            // then use the width of the first one found.
            int itemViewTypePosition = mAdapter.getItemViewType(position);
            // Keys 1 to size-1 are read as positions, and the cached width of the first one with
            // the same view type is returned.
            for (int index = 1; index < measuredChildWidthMap.size(); index++) {
                if (itemViewTypePosition == mAdapter.getItemViewType(index)) {
                    return measuredChildWidthMap.get(index);
                }
            }

            // Otherwise we must measure the child view

            View view = mAdapter.getView(position, mRemovedViewQueue.poll(mAdapter.getItemViewType(position)), this);
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            int childWidth = view.getMeasuredWidth();
            if (measuredChildWidthMap.get(position, Integer.MIN_VALUE) == Integer.MIN_VALUE) {
                measuredChildWidthMap.put(position, childWidth);
            }

            return childWidth;
        } else {
            return width;
        }
    }

    private void handleCommonBoundGesture(int nextX) {
        if (nextX < 0) {
            setNextX(0, "getNextX() < 0");
            // Hitting a bound stops the scroller, so a fling does not keep pushing past the edge.
            mScroller.forceFinished(true);
            checkOnScrollFinish();

        }

        if (nextX > mMaxX) {
            setNextX(mMaxX, "getNextX() > mMaxX");
            mScroller.forceFinished(true);
            checkOnScrollFinish();
        }
    }

    /**
     * This method call is required while data changed in the adapter.
     */
    private void handleDataChanged() {
        // initView zeroes mCurrentX, so it is saved first. Restoring it as nextX makes the next
        // onLayout rebuild from position 0 and shift by -offset.
        final int offset = mCurrentX;
        initView();
        removeAllViewsInLayout();
        setNextX(offset, "mDataChanged");
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }

        // This is posted because the call runs inside a layout pass.
        scrollHandler.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
        mDataChanged = false;

        // A reserved position is applied once, and its flag is cleared.
        recoverScrollPositionIfReserved();
    }

    private void handleNewItemVisible() {
        if (mOnItemVisibled != null && !addedChildViewSet.isEmpty()) {
            for (View item : addedChildViewSet) {
                mOnItemVisibled.onItemVisible(item);
            }
            addedChildViewSet.clear();
        }
    }

    private void initView() {
        synchronized (this) {
            mLeftViewIndex = -1;
            mRightViewIndex = 0;
            // The first child starts at the outer padding.
            mDisplayOffset = outerPadding;
            mCurrentX = 0;
            mNextX = 0;
            mMaxX = Integer.MAX_VALUE;
            mGesture = new GestureDetector(getContext(), mOnGesture);
            measuredViewIndex = 0;
            measuredChildWidthMap.clear();
            // The recycler is sized only once an adapter exists. The constructor leaves it empty,
            // and setAdapter then sizes it through reset.
            if (mAdapter != null && !mRemovedViewQueue.isInited()) {
                mRemovedViewQueue.init(mAdapter.getViewTypeCount());
            }
        }

    }

    /**
     * Only notify {@link OnScrollListener} after all layout calculation is done.
     *
     * @param dx
     * @param dataChanged
     */
    private void notifyScrollAmount(final int dx, final boolean dataChanged) {
        // After a data change, handleDataChanged zeroes mCurrentX and sets nextX back to the old
        // offset. That makes nextX equal -dx (offset 300 gives dx -300), so the rebuild itself is
        // not reported as a scroll.
        if (mOnScroll != null && (dataChanged == false || getNextX() != -dx)) {
            mOnScroll.onScroll(this, getNextX(), dx);
        }
    }

    /**
     * Position all items
     *
     * @param dx How many pixels distance scrolled to right since the last
     *           layout
     */
    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                int w = child.getMeasuredWidth();

                // Children are laid out edge to edge from mDisplayOffset, each at top 0 with its
                // measured size.
                child.layout(left, 0, left + w, child.getMeasuredHeight());
                left += w;
            }
        }
    }

    private void recoverScrollPositionIfReserved() {
        if (reserveRecoveringScrollPositionFlag) {
            reserveRecoveringScrollPositionFlag = false;
            if (lastPosition != null) {
                setScrollPosition(lastPosition);
            }
        }
    }

    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            // Dropping the first child moves mDisplayOffset right by its width, so the remaining
            // children keep their screen positions.
            mDisplayOffset += child.getMeasuredWidth();

            mRemovedViewQueue.offer((Integer) child.getTag(R.id.viewtype_id), child);
            removeViewInLayout(child);
            // mLeftViewIndex is the adapter position just before the first child. The child at
            // index i is at position mLeftViewIndex + 1 + i.
            mLeftViewIndex++;
            child = getChildAt(0);

        }

        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRemovedViewQueue.offer((Integer) child.getTag(R.id.viewtype_id), child);
            removeViewInLayout(child);
            // mRightViewIndex is one past the adapter position of the last child.
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void reset() {
        synchronized (this) {
            initView();
            removeAllViewsInLayout();
            requestLayout();
        }

    }

    /**
     * Set the max X-axis scroll position.
     *
     * @param maxX
     */
    private void setMaxX(int maxX) {
        // Content narrower than the view gives a negative value. It is clamped so the scroll range
        // is [0, 0].
        if (maxX < 0) {
            maxX = 0;
        }
        if (mMaxX != maxX) {
            mMaxX = maxX;
        }
    }

    /**
     * Refresh max scroll x-axis by summing up the measured child width
     */
    private void updateMaxScrollX(int viewIndex) {
        // This only recomputes when a higher position was measured. measuredViewIndex starts at 0,
        // so measuring position 0 alone leaves mMaxX at its previous value, which is
        // Integer.MAX_VALUE after initView.
        if (getChildCount() == 0 || measuredViewIndex >= viewIndex) {
            return;
        }

        int totalWidth = 0;
        int maxChildWidth = 0;
        for (int index = 0; index < measuredChildWidthMap.size(); index++) {
            int childWidth = measuredChildWidthMap.get(measuredChildWidthMap.keyAt(index));
            totalWidth += childWidth;

            if (maxChildWidth < childWidth) {
                maxChildWidth = childWidth;
            }
        }
        int adapterCount = mAdapter.getCount();
        int mapSize = measuredChildWidthMap.size();
        // Fill the un-measured item span with max item width
        if (mapSize < adapterCount) {
            int unmeasuredItemCount = adapterCount - mapSize;
            totalWidth += unmeasuredItemCount * maxChildWidth;

        }

        // The estimated content width is the cached widths plus the widest cached width for each
        // unmeasured item. For example, cached widths 100, 120 and 80 with 10 items give 300 + 7 *
        // 120 = 1140. With a 480px view, a last padding of 5 and an outer padding of 0, mMaxX is
        // 665.
        setMaxX(totalWidth - getWidth() + lastItemPaddingRight + 2 * outerPadding);

        measuredViewIndex = viewIndex;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled;

        // While locked, every event is consumed and none reaches the listeners or the gesture
        // detector.
        if (preventTouchEvent) {
            handled = true;
        } else {
            int action = ev.getAction();
            // preventTouchEventAfter stays true after the lock is released, until the first
            // ACTION_MOVE arrives. That MOVE is replaced by a DOWN and is not passed on itself.
            if (preventTouchEventAfter && action == MotionEvent.ACTION_MOVE) {
                // Dispatch a DOWN copy of this event through the normal path so that the touch listeners,
                // the longPressChecker and the gesture detector start a new gesture.
                MotionEvent downEvent = MotionEvent.obtain(ev);
                downEvent.setAction(MotionEvent.ACTION_DOWN);
                // This is cleared before the recursive dispatch, so the synthetic DOWN takes the
                // normal path instead of re-entering this branch.
                preventTouchEventAfter = false;
                dispatchTouchEvent(downEvent);
                downEvent.recycle();

                return true;
            }

            if (mOnTouchListener != null) {
                // The touch listener's return value is ignored. Only the gesture detector decides
                // whether the event counts as handled.
                mOnTouchListener.onTouch(this, ev);
            }
            longPressChecker.onTouch(this, ev);
            handled = mGesture.onTouchEvent(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    checkOnScrollFinish();
                    break;
            }
        }

        return handled;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * This is a highly on-demand method, you can always call this method
     * without perf worry about repeated measurement because of the item layout
     * measurement cache.
     *
     * @return Position and offset of first visible item.
     */
    public ScrollPosition getFirstVisibleScrollPosition() {
        int firstItemLeftEdge = getScrollXPosition();
        int itemStartX = 0;
        int childWidth = 0;
        int position = 0;
        for (int index = 0; index < measuredChildWidthMap.size(); index++) {
            childWidth = measuredChildWidthMap.get(measuredChildWidthMap.keyAt(index));
            itemStartX += childWidth;
            // The loop stops at the first cached item whose left edge (itemStartX - childWidth) is
            // at least scrollX - 2 * gap. For example, widths of 100 each, a gap of 5 and scrollX
            // 150 give position 2 with offset 50. If no item qualifies, position ends as the cache
            // size.
            if (itemStartX >= firstItemLeftEdge + childWidth - 2 * itemLeftPadding) {
                break;
            }
            position++;
        }
        int offset = itemStartX - firstItemLeftEdge - childWidth;
        if (offset < 0) {
            offset = 0;
        }
        return new ScrollPosition(position, offset);
    }

    public int getItemGap() {
        return itemLeftPadding;
    }

    public int getMaxX() {
        return mMaxX;
    }

    public int getNextX() {
        return mNextX;
    }

    /**
     * This method query if onLayout is called once.
     *
     * @return true if onLayout is called already; false otherwise.
     */
    public boolean getOnLayoutCalledOnce() {
        return onLayoutCalledOnce;
    }

    public int getScrollXPosition() {
        return mCurrentX;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    public boolean isScrollingNow() {
        return !mScroller.isFinished();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scrollHandler.removeCallbacks(scrollRunnable);
    }

    protected boolean onDown(MotionEvent e) {
        // Touching down stops a running fling.
        mScroller.forceFinished(true);
        return true;
    }

    /**
     * Start a fling with the velocity scaled by the fling speed ratio.
     */
    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        try {
            // The velocity is negated because the scroll x grows as the finger moves left. The
            // fling is limited to [0, mMaxX], and any exception from the scroller makes this
            // return false.
            mScroller.fling(getNextX(), 0, (int) (-velocityX * flingSpeedRatio), 0, 0, mMaxX, 0, 0);
            requestLayout();
            checkOnScrollFinish();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        synchronized (this) {
            super.onLayout(changed, l, t, r, b);

            if (mAdapter == null) {
                return;
            }

            onLayoutCalledOnce = true;

            // The flag is for notifying the data changed status after layout is
            // done
            boolean dataChanged = mDataChanged;

            if (mDataChanged) {
                // This must run before the scroller offset is read, because it rebuilds the
                // indices and the nextX.
                handleDataChanged();
            }

            if (mScroller.computeScrollOffset()) {
                // The bound clamp comes after the scroller update, so both drags and flings are
                // limited to [0, mMaxX].
                setNextX(mScroller.getCurrX(), "computeScrollOffset");
            }

            // Handle some common gesture on the bound of the scroll view (eg.
            // scroll to left/right bound)
            handleCommonBoundGesture(getNextX());

            // Positive dx moves the content right, toward the start. For example, mCurrentX 100
            // and nextX 130 give dx -30, so every child shifts 30px left.
            int dx = mCurrentX - getNextX();

            // Off-screen views must be removed and queued before filling, so that fillList can
            // hand them back to the adapter as convertViews in the same pass.
            removeNonVisibleItems(dx);
            fillList(dx);
            positionItems(dx);

            // mCurrentX is updated only after the children are placed, so the dx for this pass
            // stays consistent across remove, fill and position.
            mCurrentX = getNextX();

            // Scroller animation is driven by re-requesting layout while it runs. Each layout
            // reads the next scroller x.
            if (!mScroller.isFinished()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });

            }

            // Notification must be triggered after all layout calculation is
            // done
            notifyScrollAmount(dx, dataChanged);

            handleNewItemVisible();
        }

    }

    /**
     * Cache the first visible scroll position so it can be recovered after the data changed.
     *
     * Call this method once before adding new items.
     */
    public void reserveRecoveringScrollPosition() {
        lastPosition = getFirstVisibleScrollPosition();
        // The flag is consumed by the next handleDataChanged, or cleared by scrollTo and
        // setSelection.
        reserveRecoveringScrollPositionFlag = true;
    }

    /**
     * Reserve the given item position to be recovered after the data changed.
     *
     * @param position
     */
    public void reserveRecoveringScrollPosition(int position) {
        lastPosition = new ScrollPosition(position, 0);
        reserveRecoveringScrollPositionFlag = true;
    }

    public void scrollFromLeft(int dx) {
        // The scroll starts from x = 0, not from the current position.
        mScroller.startScroll(0, 0, dx, 0);
        requestLayout();
        checkOnScrollFinish();
    }

    /**
     * Scroll to specific {@code x} coordinate.
     *
     * @param x
     */
    public void scrollTo(int x) {
        synchronized (this) {
            mScroller.startScroll(getNextX(), 0, x - getNextX(), 0);
            requestLayout();
            checkOnScrollFinish();
        }

    }

    /**
     * Scroll to specific {@code x} coordinate within the given duration.
     *
     * @param x
     * @param duration Animation duration. Set value to (-1) to skip animation.
     */
    @Override
    public void scrollTo(int x, int duration) {
        synchronized (this) {
            // Clearing the flag keeps a pending recovery from overriding this explicit scroll.
            reserveRecoveringScrollPositionFlag = false;

            if (duration == -1) {
                // Duration -1 becomes a 1ms animation, so the jump still goes through the scroller
                // and onLayout.
                mScroller.startScroll(getNextX(), 0, x - getNextX(), 0, 1);
                requestLayout();
                checkOnScrollFinish();
            } else {
                mScroller.startScroll(getNextX(), 0, x - getNextX(), 0, duration);
                requestLayout();
                checkOnScrollFinish();
            }
        }

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        // adapter must be non-null, because the observer is registered on it directly.
        mAdapter.registerDataSetObserver(mDataObserver);
        mRemovedViewQueue.queueList.clear();
        reset();
    }

    /**
     * The default value is 1.0f for default fling.
     *
     * @param ratio
     */
    public void setFlingSpeed(float ratio) {
        flingSpeedRatio = ratio;
    }

    public void setItemGap(int itemGap) {
        int originGap = itemLeftPadding;
        itemLeftPadding = itemGap;

        // we only update lastItemPaddingRight if the value is not specified
        if (lastItemPaddingRight == originGap) {
            lastItemPaddingRight = itemGap;
        }
    }

    /**
     * Set padding on right side of the last item individually. Call after {@link #setItemGap(int)}.
     */
    public void setLastItemPaddingRight(int padding) {
        lastItemPaddingRight = padding;
    }

    @SuppressWarnings("unused")
    public void setNextX(int nextX, String TAG) {
        mNextX = nextX;
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClicked = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mOnItemLongClicked = listener;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mOnItemSelected = listener;
    }

    public void setOnItemVisibleListener(OnItemVisibleListener listener) {
        mOnItemVisibled = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScroll = listener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        mOnTouchListener = listener;
    }

    /**
     * Set outer padding of list view to first item and last item
     *
     * @param outerPadding
     */
    public void setOuterPadding(int outerPadding) {
        this.outerPadding = outerPadding;
    }

    /**
     * Call with value true before the UI is touch-able and call {@code setPreventTouchEvent(false)} to release the
     * touch lock.
     *
     * While the lock is on, all touch events are consumed. After the release, the next ACTION_MOVE is first
     * dispatched as ACTION_DOWN.
     *
     * @param value
     */
    public void setPreventTouchEvent(boolean value) {
        preventTouchEvent = value;
        // Releasing the lock leaves preventTouchEventAfter set. It is cleared in
        // dispatchTouchEvent on the next MOVE.
        if (preventTouchEvent) {
            preventTouchEventAfter = value;
        }
    }

    public void setScrollPosition(ScrollPosition position) {
        setScrollPosition(position, -1);
    }

    public void setScrollPosition(final ScrollPosition scrollPosition, final int delay) {
        if (scrollPosition != null) {
            // Try to correct last off screen position (to see if we can recover
            // the whole item to screen)
            if (scrollPosition.position >= mAdapter.getCount()) {
                // With an empty adapter this becomes -1, so the width loop does not run and the
                // target distance is 0.
                scrollPosition.position = mAdapter.getCount() - 1;
            }
            final int position = scrollPosition.position;

            // Before the first layout, only the position is reserved and the offset is dropped.
            // After layout, the scroll is posted after SCROLL_POSITION_DELAY ms.
            if (onLayoutCalledOnce == false) {
                reserveRecoveringScrollPosition(scrollPosition.position);
            } else {
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        int childCount = getChildCount();
                        int distance = 0;
                        if (childCount > 0) {

                            for (int index = 0; index < position; index++) {
                                int childWidth = getChildWidth(index);
                                distance += childWidth;
                            }

                            // This is the summed width of the items before position, less the
                            // offset. Widths come from the cache, or are measured on demand.
                            distance -= scrollPosition.offset;
                        }
                        // The delay argument is used as the duration, and -1 skips animation.
                        scrollTo(distance, delay);
                    }
                }, SCROLL_POSITION_DELAY);
            }
        }
    }

    /**
     * Set current scroll x position to show the first visible item at
     * left-most. But this method does not ensure the {@code x} value can be
     * translated to a {@link ScrollPosition#position} value correctly.
     *
     * @param x
     */
    public void setScrollXPosition(final int x) {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollTo(x);
            }
        }, SCROLL_POSITION_DELAY);
    }

    @Override
    public void setSelection(int position) {
        reserveRecoveringScrollPositionFlag = false;
        setScrollPosition(new ScrollPosition(position, 0));
    }

    /**
     * @param position index of item to select
     */
    public void setSelection(int position, int duration) {
        reserveRecoveringScrollPositionFlag = false;
        setScrollPosition(new ScrollPosition(position, 0), duration);
    }
    @Override
    public String toString() {
        return Integer.toString(getId());
    }
}
