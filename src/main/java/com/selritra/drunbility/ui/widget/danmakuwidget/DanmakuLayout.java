/*
 * Lays out adapter items as a continuously scrolling stack. Each layout pass reads a target scroll
 * from DanmakuScroller, drops children pushed off screen, adds new ones to fill the gap, then
 * places them upward from the bottom edge, alternating left and right alignment. Item positions
 * are unbounded counters mapped onto the adapter modulo its count, so items repeat in a loop.
 * While the scroller runs, onLayout posts a fresh requestLayout for the next animation frame, so
 * the animation is a chain of layout passes. Detached children are kept in per-view-type queues
 * and handed back to the adapter as convertViews.
 */
package com.selritra.drunbility.ui.widget.danmakuwidget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DanmakuLayout extends AdapterView<ListAdapter> {

    private static final String TAG = "DanmakuLayout";

    private static final boolean DEBUG = false;

    private static final int INSERT_AT_START_OF_LIST = 0;
    private static final int INSERT_AT_END_OF_LIST = -1;

    /**
     * Gap in pixels between stacked children, also counted in the fill and removal thresholds.
     */
    private int mDividerHeight;

    private ListAdapter mAdapter;
    /**
     * Distance from the padded bottom edge to the bottom of the first child. It grows when bottom
     * children are removed and shrinks as the scroll advances, so surviving children keep their
     * place on screen.
     */
    private int mDisplayOffset;

    /**
     * Unbounded layout positions of the first and last attached children, both -1 when no child is
     * attached; they are wrapped onto the adapter only when a view is requested.
     */
    private int mFirstVisiblePosition;
    private int mLastVisiblePosition;
    /**
     * Scroll value from restored instance state, applied once on the next layout and then cleared.
     */
    private Integer mRestoreY = null;
    /**
     * mScrollY is the scroll already applied to the children; mNextScrollY is the target for the
     * coming layout pass.
     */
    private int mScrollY;
    private int mCurrentlySelectedAdapterIndex;
    private DataSetObserver mDataSetObserver = new DataSetObserver();
    private boolean mDataChanged;
    protected int mNextScrollY;

    protected DanmakuScroller mScroller = new DanmakuScroller();

    private boolean mHasNotifiedRunningLowOnData;
    /**
     * One queue of detached views per adapter view type, indexed by the type number.
     */
    private List<Queue<View>> mRemovedViewsCache = new ArrayList<Queue<View>>();
    private Rect mRect = new Rect();

    /**
     * Upper clamp for mNextScrollY; it starts unbounded and only determineMaxScrollY lowers it.
     */
    private int mMaxScrollY = Integer.MAX_VALUE;
    private GestureDetector mGestureDetector;

    private final GestureListener mGestureListener = new GestureListener();

    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Layout position the child was created for; positionChildren reads it to pick left or
         * right alignment.
         */
        int scrappedFromPosition = -1;

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }

    public DanmakuLayout(Context context) {
        this(context, null);
    }

    public DanmakuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuLayout(Context context, AttributeSet definition, int defStyle) {
        super(context, definition, defStyle);
        initView();
        // ViewGroups skip onDraw by default; this turns drawing back on.
        setWillNotDraw(false);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        bindGestureDetector();
    }

    private void bindGestureDetector() {
        // Every touch goes through the gesture detector, which reports taps and long presses to
        // GestureListener.
        View.OnTouchListener gestureListenerHandler = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        };
        setOnTouchListener(gestureListenerHandler);
    }

    private void initView() {
        mFirstVisiblePosition = -1;
        mLastVisiblePosition = -1;
    }

    private void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mAdapter == null) {
            return;
        }

        // A data change drops every child and rebuilds from the current scroll, so the visible
        // band is refilled with fresh adapter views without jumping.
        if (mDataChanged) {
            int oldScrollY = mScrollY;
            initView();
            removeAllViewsInLayout();
            mNextScrollY = oldScrollY;
            mDataChanged = false;
        }

        // A restored scroll overrides the rebuilt one, but an active scroller below still
        // overrides both.
        if (mRestoreY != null) {
            mNextScrollY = mRestoreY;
            mRestoreY = null;
        }

        // Each pass advances the scroller by one step; with the default 1.5 offset from scroll 0,
        // the target becomes round(1.5)=2, then 3, then round(4.5)=5.
        if (mScroller.computeScrollOffset()) {
            mNextScrollY = mScroller.getCurrY();
        }

        // The target is clamped to the range 0 to mMaxScrollY, and reaching either bound finishes
        // the scroller so the frame chain ends.
        if (mNextScrollY < 0) {
            mNextScrollY = 0;
            mScroller.forceFinished(true);
        } else if (mNextScrollY > mMaxScrollY) {
            mNextScrollY = mMaxScrollY;
            mScroller.forceFinished(true);
        }

        // A growing scroll gives a negative dy; for mScrollY 10 and target 12, dy is -2, which
        // positionChildren turns into a 2-pixel downward move.
        int dy = mScrollY - mNextScrollY;

        // Removal runs before filling so freed space is measured against the remaining children,
        // and positioning runs last so every child, old or new, gets the same shift.
        removeNonVisibleChildren(dy);
        fillList(dy);
        positionChildren(dy);

        mScrollY = mNextScrollY;

        // If the bound moved, layout repeats at once so the clamp above uses the new value;
        // otherwise a running scroller schedules the next frame.
        if (determineMaxScrollY()) {
            onLayout(changed, left, top, right, bottom);
        } else if (!mScroller.isFinished()) {

            ViewCompat.postOnAnimation(this, mDelayedLayout);
        }
    }

    private Runnable mDelayedLayout = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    /**
     * Recomputes mMaxScrollY from the last child's bottom when isLastItemInAdapter reports the
     * last position, floors it at 0, and returns whether it moved.
     */
    private boolean determineMaxScrollY() {
        boolean changed = false;
        if (isLastItemInAdapter(mLastVisiblePosition)) {

            View lastView = getLastVisibleChild();
            if (lastView != null) {

                int oldMaxScrollY = mMaxScrollY;
                mMaxScrollY = mScrollY + (lastView.getBottom() - getTop()) - getRenderHeight();

                if (mMaxScrollY < 0) {
                    mMaxScrollY = 0;
                }

                if (mMaxScrollY != oldMaxScrollY) {
                    changed = true;
                }
            }
        }
        return changed;
    }

    @Override
    public void setSelection(int position) {
        // Only records the position; getSelectedView resolves it to a child and returns null when
        // that position is not attached.
        mCurrentlySelectedAdapterIndex = position;
    }

    @Override
    public View getSelectedView() {
        return getChild(mCurrentlySelectedAdapterIndex);
    }

    public void setDividerHeight(int height) {
        mDividerHeight = height;
        requestLayout();
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter must stop notifying this view before the new one is registered; the
        // recycle cache is rebuilt per view type, and reset drops all children.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;

        if (mAdapter != null) {
            mHasNotifiedRunningLowOnData = false;

            mAdapter.registerDataSetObserver(mDataSetObserver);
            initializeRecycledViewCache(mAdapter.getViewTypeCount());
        }

        reset();
    }

    private void initializeRecycledViewCache(int viewTypeCount) {

        mRemovedViewsCache.clear();

        for (int ii = 0; ii < viewTypeCount; ii++) {
            Queue<View> viewsOfType = new LinkedList<View>();
            mRemovedViewsCache.add(viewsOfType);
        }
    }

    /**
     * Pops a cached view of the item's type, or returns null so the adapter inflates a new one.
     */
    private View getRecycledView(int adapterIndex) {
        int itemViewType = mAdapter.getItemViewType(adapterIndex);
        boolean validItemViewType = isItemViewTypeValid(itemViewType);
        return validItemViewType ? mRemovedViewsCache.get(itemViewType).poll() : null;
    }

    private void recycleView(int adapterIndex, View view) {
        int itemViewType = mAdapter.getItemViewType(adapterIndex);
        if (isItemViewTypeValid(itemViewType)) {
            mRemovedViewsCache.get(itemViewType).offer(view);
        }
    }

    /**
     * Stamps the position into the layout params, attaches the child without triggering another
     * layout request, and measures it at once so the fill loops can read its measured height.
     */
    private void addAndMeasureChild(int adapterIndex, View child, int viewPos) {
        LayoutParams params = getLayoutParams(child, adapterIndex);
        addViewInLayout(child, viewPos, params, true);
        measureChild(child, adapterIndex);
    }

    /**
     * A positive width or height is passed as EXACTLY; wrap_content, match_parent and zero are
     * measured UNSPECIFIED, so such children take their natural size.
     */
    private void measureChild(View child, int adapterIndex) {
        LayoutParams childLayoutParams = getLayoutParams(child, adapterIndex);

        int childWidthSpec;
        if (childLayoutParams.width > 0) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(childLayoutParams.width, MeasureSpec.EXACTLY);
        } else {
            childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        int childHeightSpec;
        if (childLayoutParams.height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(childLayoutParams.height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Views without params get wrap_content ones; either way the position is written on every
     * call.
     */
    private LayoutParams getLayoutParams(View child, int adapterIndex) {
        LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        layoutParams.scrappedFromPosition = adapterIndex;
        return layoutParams;
    }

    /**
     * Only the upper bound is checked; any type below the cache size maps to a queue.
     */
    private boolean isItemViewTypeValid(int itemViewType) {
        return itemViewType < mRemovedViewsCache.size();
    }

    private View getFirstVisibleChild() {
        return getChildAt(0);
    }

    private View getLastVisibleChild() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * Converts a layout position into a child index by subtracting the first position; outside the
     * attached range it returns null.
     */
    private View getChild(int adapterIndex) {
        if (adapterIndex >= mFirstVisiblePosition && adapterIndex <= mLastVisiblePosition) {
            return getChildAt(adapterIndex - mFirstVisiblePosition);
        }
        return null;
    }

    /**
     * Linear hit test over the children in order, returning the first index whose hit rect holds
     * the point, or -1.
     */
    private int getChildIndex(int x, int y) {
        int childCount = getChildCount();

        for (int index = 0; index < childCount; index++) {
            getChildAt(index).getHitRect(mRect);
            if (mRect.contains(x, y)) {
                return index;
            }
        }
        return -1;
    }

    private boolean isLastItemInAdapter(int index) {
        return false;
    }

    private int getRenderHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getRenderWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Each side starts from its current edge, or 0 when no child exists. In that case
     * mFirstVisiblePosition is -1, so the top loop adds nothing and the bottom loop alone fills
     * the view.
     */
    private void fillList(final int dy) {
        int edge = 0;
        View child = getFirstVisibleChild();
        if (child != null) {
            edge = child.getTop();
        }
        fillListTop(edge, dy);

        edge = 0;
        child = getLastVisibleChild();
        if (child != null) {
            edge = child.getBottom();
        }
        fillListBottom(edge, dy);

    }

    /**
     * The first child sits lowest, so it is dropped once dy would push its top to or below the
     * view height; its height and divider go into mDisplayOffset so the children above stay put.
     * The last child sits highest and is dropped once its bottom would reach the top. Removed
     * views go into the recycle cache.
     */
    private void removeNonVisibleChildren(final int dy) {
        View child = getFirstVisibleChild();
        while (child != null && child.getTop() + dy >= getHeight()) {
            mDisplayOffset += isLastItemInAdapter(mFirstVisiblePosition) ?
                    child.getMeasuredHeight() : mDividerHeight + child.getMeasuredHeight();
            recycleView(mFirstVisiblePosition, child);
            removeViewInLayout(child);
            mFirstVisiblePosition++;
            child = getFirstVisibleChild();
        }

        child = getLastVisibleChild();
        while (child != null && child.getBottom() + dy <= 0) {
            recycleView(mLastVisiblePosition, child);
            removeViewInLayout(child);
            mLastVisiblePosition--;
            child = getLastVisibleChild();
        }
    }

    /**
     * Appends positions while the running edge plus dy plus divider stays under the view height.
     * With height 300, an empty list, 100-pixel children and divider 10, the edge goes 0, 100,
     * 210, 320, so three children are added. Position 0 adds no divider, and the loop also stops
     * before the position counter overflows.
     */
    private void fillListBottom(int bottomEdge, final int dy) {
        while (mAdapter.getCount() > 0 && bottomEdge + dy + mDividerHeight < getHeight() && (mLastVisiblePosition) + 1 < Integer.MAX_VALUE) {
            mLastVisiblePosition += 1;

            // The first child added to an empty list also becomes the first position.
            if (mFirstVisiblePosition < 0) {
                mFirstVisiblePosition = mLastVisiblePosition;
            }
            int adapterIndex = obtainRollAdapterIndex(mAdapter.getCount(), mLastVisiblePosition);
            View newBottomChild = mAdapter.getView(adapterIndex, getRecycledView(adapterIndex), this);
            addAndMeasureChild(mLastVisiblePosition, newBottomChild, INSERT_AT_END_OF_LIST);
            bottomEdge += ((mLastVisiblePosition == 0) ? 0 : mDividerHeight) + newBottomChild.getMeasuredHeight();
        }
    }

    /**
     * Wraps a position onto the adapter: with 5 items, position 12 maps to item 2; an empty
     * adapter maps to 0.
     */
    private int obtainRollAdapterIndex(int count, int adapterIndex) {
        int result;
        if (count == 0) {
            result = count;
        } else {
            result = adapterIndex % count;
        }
        return result;
    }

    /**
     * Prepends earlier positions while the first child's edge plus dy still exceeds the divider,
     * stopping at position 0. mDisplayOffset drops by each new child's height, plus its divider
     * unless the edge lands exactly at 0.
     */
    private void fillListTop(int topEdge, final int dy) {
        while (topEdge + dy - mDividerHeight > 0 &&
                mFirstVisiblePosition >= 1) {

            mFirstVisiblePosition -= 1;
            int adapterIndex = obtainRollAdapterIndex(mAdapter.getCount(), mFirstVisiblePosition);
            View newTopChild = mAdapter.getView(adapterIndex, getRecycledView(adapterIndex), this);
            addAndMeasureChild(mFirstVisiblePosition, newTopChild, INSERT_AT_START_OF_LIST);
            topEdge -= (mFirstVisiblePosition == 0)? newTopChild.getMeasuredHeight()
                            : mDividerHeight + newTopChild.getMeasuredHeight();
            mDisplayOffset -= ((topEdge) + dy) == 0 ?
                    newTopChild.getMeasuredHeight() : mDividerHeight + newTopChild.getMeasuredHeight();
        }
    }

    /**
     * mDisplayOffset absorbs dy first, then each child's bottom is the padded bottom edge minus
     * the running offset. With height 500, no padding, offset 20, 100-pixel children and divider
     * 10, child 0 spans 380 to 480 and child 1 spans 270 to 370.
     */
    private void positionChildren(final int dy) {

        int childCount = getChildCount();
        if (childCount > 0) {
            mDisplayOffset += dy;
            int topOffset = mDisplayOffset;

            for (int index = 0; index < childCount; index++) {
                View child = getChildAt(index);
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

                // children are stacked upwards from the bottom edge
                int bottom = getHeight() - topOffset - getPaddingBottom();
                int top = bottom - child.getMeasuredHeight();

                int left;
                int right;
                // Even positions align to the left padding, odd ones to the right.
                if (danmakuDirectionOfAdapterIndex(layoutParams.scrappedFromPosition)) {
                    left = getPaddingLeft();
                    right = left + child.getMeasuredWidth();
                } else {
                    right = getWidth() - getPaddingRight();
                    left = right - child.getMeasuredWidth();
                }

                child.layout(left, top, right, bottom);
                topOffset += child.getMeasuredHeight() + mDividerHeight;
            }
        }
    }

    /**
     * Subclasses can override this to change the alternation; true means left-aligned.
     */
    protected boolean danmakuDirectionOfAdapterIndex(int adapterIndex) {
        return adapterIndex % 2 == 0;
    }

    /**
     * onChanged defers the rebuild to the next layout through mDataChanged and keeps the scroll;
     * onInvalidated clears every child at once.
     */
    class DataSetObserver extends android.database.DataSetObserver {

        @Override
        public void onChanged() {
            mDataChanged = true;
            mHasNotifiedRunningLowOnData = false;

            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mHasNotifiedRunningLowOnData = false;

            reset();
            invalidate();
            requestLayout();
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * stopDanmaku finishes the scroller first, so the isFinished guard in startDanmaku does not
     * skip the new start.
     */
    protected void restartDanmaku() {
        stopDanmaku();
        startDanmaku();
    }

    public void startDanmaku() {
        startDanmaku(1.5f);
    }

    /**
     * @param offset 为每次View向下滚动的高度
     */
    public void startDanmaku(float offset) {
        // A call while running is ignored. The scroll starts from mScrollY and, since no final
        // position is given, keeps going until stopDanmaku or a clamp in onLayout finishes it.
        if (mScroller.isFinished()) {
            mScroller.startScroll(0, mScrollY, 0, offset);
            requestLayout();
        }
    }

    public void stopDanmaku() {
        // Resets scroll and offset to 0 and aborts the scroller; children stay attached until the
        // next layout repositions them.
        mScrollY = 0;
        mNextScrollY = 0;
        mDisplayOffset = 0;
        mScroller.abortAnimation();
    }

    public void setDanmakuVisibility(int visibility) {
        // Acts only when visibility actually changes; GONE stops a running scroll, VISIBLE starts
        // one, and INVISIBLE only changes visibility.
        if (getVisibility() != visibility) {
            setVisibility(visibility);
            if (visibility == GONE && isRunning()) {
                stopDanmaku();
            } else if (visibility == VISIBLE && !isRunning()) {
                startDanmaku();
            }
        }
    }

    public boolean isRunning() {
        return !mScroller.isFinished();
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Claiming the down event lets the detector receive the rest of the gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            OnItemClickListener onItemClickListener = getOnItemClickListener();
            // The hit child's index plus the first position gives the layout position, which is
            // wrapped onto the adapter before the listener is called; returns false when no child
            // is hit or no listener is set.
            int index = getChildIndex((int) e.getX(), (int) e.getY());
            if (index >= 0) {
                View child = getChildAt(index);
                int adapterIndex = mFirstVisiblePosition + index;
                adapterIndex = obtainRollAdapterIndex(mAdapter.getCount(), adapterIndex);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(DanmakuLayout.this, child,
                            adapterIndex, mAdapter.getItemId(adapterIndex));
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int index = getChildIndex((int) e.getX(), (int) e.getY());
            if (index >= 0) {
                View child = getChildAt(index);
                OnItemLongClickListener onItemLongClickListener = getOnItemLongClickListener();
                if (onItemLongClickListener != null) {
                    int adapterIndex = mFirstVisiblePosition + index;
                    adapterIndex = obtainRollAdapterIndex(mAdapter.getCount(), adapterIndex);
                    boolean handled = onItemLongClickListener.onItemLongClick(DanmakuLayout.this, child,
                            adapterIndex, mAdapter.getItemId(adapterIndex));
                    // Haptic feedback fires only when the listener reports that it handled the
                    // press.
                    if (handled) {
                        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    }
                }
            }
        }
    }


    @Override
    public int getFirstVisiblePosition() {
        return mFirstVisiblePosition;
    }

    @Override
    public int getLastVisiblePosition() {
        return mLastVisiblePosition;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only the scroll offset is saved; the children are rebuilt from it on the next layout.
        savedState.scrollY = mScrollY;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Applied lazily: onLayout picks up mRestoreY on its next pass.
        mRestoreY = savedState.scrollY;
    }

    /**
     * 重写生成实例化layoutparams
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Indicates whether children receive pressed state immediately.
     *
     * @return true if the child should wait to receive pressed state, false otherwise
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(DanmakuLayout.class.getName());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(DanmakuLayout.class.getName());
    }


    static class SavedState extends BaseSavedState {
        /**
         * Boxed to match mRestoreY, but written and read as a plain int.
         */
        Integer scrollY;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            scrollY = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(scrollY);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
