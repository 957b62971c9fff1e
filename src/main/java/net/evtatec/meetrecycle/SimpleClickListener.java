/*
 * An item touch listener that feeds every event to a GestureDetector without intercepting, so
 * RecyclerView and its children still handle touches. A tap or long press is matched to the child
 * under the finger and turned into a data position. Callbacks fire only when that position is zero
 * or more. The detector is built on the first touch and rebuilt when the listener sees a different
 * RecyclerView.
 */
package net.evtatec.meetrecycle;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 的点击和长按监听。回调的位置是数据位置：跳过加载更多的底部视图，
 * 适配器实现 {@link PositionAdjustShift} 时按它换算，换算后不是数据项的不回调。
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    public abstract void onItemClick(RecyclerView parent, View clickedView, int position);

    public abstract void onItemLongClick(RecyclerView parent, View clickedView, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector's callbacks read mRecyclerView, so a new RecyclerView means a new detector.
        if (mGestureDetector == null || mRecyclerView != rv) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // This is null when the touch falls between items; dataPosition then returns
                    // NO_POSITION and no callback fires.
                    View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    int position = dataPosition(child);
                    if (position >= 0) {
                        onItemClick(mRecyclerView, child, position);
                    }
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    int position = dataPosition(child);
                    if (position >= 0) {
                        onItemLongClick(mRecyclerView, child, position);
                    }
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        // It never intercepts, so children's own click handling still runs, and the item callbacks
        // fire in addition.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private int dataPosition(View child) {
        if (child == null) {
            return RecyclerView.NO_POSITION;
        }
        // NO_POSITION here means the view no longer matches an adapter position, for example while
        // it is being removed.
        int position = mRecyclerView.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return position;
        }
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter instanceof LoadMoreAdapter) {
            LoadMoreAdapter loadMoreAdapter = (LoadMoreAdapter) adapter;
            // The load-more view is never reported.
            if (loadMoreAdapter.isLoadView(position)) {
                return RecyclerView.NO_POSITION;
            }
            // The caller's adapter is checked for PositionAdjustShift, not the wrapper.
            adapter = loadMoreAdapter.mAdapter;
        }
        if (adapter instanceof PositionAdjustShift) {
            // Positions here still count inserted rows. The adapter maps them, and anything that
            // is not a data item comes back negative and is dropped by the callers.
            position = ((PositionAdjustShift) adapter).shiftAdjustPosition(position);
        }
        return position;
    }
}
