/*
 * A RecyclerView that starts load-more from its own scroll listener and, once a BaseLoadView is
 * set, wraps the adapter in LoadMoreAdapter. State starts at COMPLETE. checkLoadMore sets LOADING
 * and calls the listener, then the app must call loadMoreComplete. That gives NO_DATA if the load
 * appended nothing, and COMPLETE otherwise. mAdapter always holds the caller's unwrapped adapter,
 * so data counts leave out the load view.
 */
package net.evtatec.meetrecycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 滑动到底部自动加载更多的 RecyclerView。设置了 {@link BaseLoadView} 时，它作为底部追加在数据之后。
 */
public class MeetRecycleView extends RecyclerView {

    private BaseLoadView mLoadView;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * The caller's adapter, never the wrapper.
     */
    private Adapter mAdapter;
    private LoadMoreAdapter mLoadMoreAdapter;

    private LoadMoreState mState = LoadMoreState.COMPLETE;
    /**
     * 开始加载更多时的数据条数，用来判断这次加载是否追加了数据
     */
    private int mDataCountAtLoad;

    public MeetRecycleView(Context context) {
        super(context);
        initialize();
    }

    public MeetRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MeetRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView also calls onScrolled with zero deltas when a layout changes the
                // visible range, so the check runs after layouts as well as drags.
                checkLoadMore();
            }
        });
    }

    public void setLoadView(BaseLoadView loadView) {
        mLoadView = loadView;
        if (mLoadView != null) {
            // A newly set view receives the current state at once.
            mLoadView.onStateChanged(mState);
        }
        // Setting the stored adapter again rebuilds the wrapper around the new view, or removes it
        // when the view is null.
        setAdapter(mAdapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mLoadMoreAdapter != null) {
            // The old wrapper detaches its observer before it is replaced.
            mLoadMoreAdapter.release();
            mLoadMoreAdapter = null;
        }
        mAdapter = adapter;
        // Without a load view the raw adapter is set, and scroll checks still start loads.
        if (adapter != null && mLoadView != null) {
            mLoadMoreAdapter = new LoadMoreAdapter(adapter, mLoadView);
            super.setAdapter(mLoadMoreAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * 加载完成。一次加载更多没有追加任何数据时显示没有更多，直到数据再有变化。
     */
    public void loadMoreComplete() {
        // A load that began at 20 items and still has 20 gives NO_DATA; with 25 it gives COMPLETE.
        // Outside LOADING this always gives COMPLETE.
        if (mState == LoadMoreState.LOADING && getDataCount() <= mDataCountAtLoad) {
            setState(LoadMoreState.NO_DATA);
        } else {
            setState(LoadMoreState.COMPLETE);
        }
    }

    private void setState(LoadMoreState state) {
        mState = state;
        if (mLoadView != null) {
            mLoadView.onStateChanged(state);
        }
    }

    private int getDataCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    /**
     * 最后一个数据项（或底部视图）进入可见范围时开始加载更多
     */
    private void checkLoadMore() {
        int dataCount = getDataCount();
        // NO_DATA blocks loading only while the count equals the count at the last load. Example:
        // NO_DATA at 20, then the adapter grows to 30, and checks resume.
        if (mOnLoadMoreListener == null || dataCount == 0 || mState == LoadMoreState.LOADING
                || (mState == LoadMoreState.NO_DATA && dataCount == mDataCountAtLoad)) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int first;
        int last;
        // GridLayoutManager extends LinearLayoutManager, so grids are covered; any other layout
        // manager never loads.
        if (layoutManager instanceof LinearLayoutManager) {
            first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            return;
        }
        // With 20 items, the last visible position must be at least 19. The load view at 20 also
        // counts.
        if (last == NO_POSITION || last < dataCount - 1) {
            return;
        }
        // The count is recorded before the callback so loadMoreComplete can tell whether data was
        // added.
        mDataCountAtLoad = dataCount;
        setState(LoadMoreState.LOADING);
        // The visible count is inclusive: first 12 and last 19 give 8. These are wrapper
        // positions, so the load view may be among them.
        mOnLoadMoreListener.onLoadMore(this, first, last - first + 1);
    }
}
