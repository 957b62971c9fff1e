/*
 * Holds the footer view and a four-state load-more machine for both list widgets. The list feeds
 * it scroll events, and subclasses supply the data count. Reaching the bottom while IDLE with data
 * present records the count, switches to LOADING and calls the listener. The app then calls
 * performLoadFinish or performLoadError. ERROR waits for a tap on the footer to retry. NO_DATA
 * stays until performLoadFinish(true) arrives while not loading, which sets IDLE again.
 */
package net.evtatec.katanalistview;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 加载更多的底部视图及其状态，KatanaListView 与 KatanaGridView 共用；也是列表的滚动监听
 */
abstract class LoadMoreFooter implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Only IDLE lets scrolling start a load; LOADING, ERROR and NO_DATA all block it.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_ERROR = 2;
    static final int STATE_NO_DATA = 3;

    private final KatanaView mKatanaView;
    private final View mFooterView;
    private final ImageView mLoadProgress;
    private final TextView mLoadText;

    private OnLoadMoreListener mOnLoadMoreListener;
    private int mState = STATE_IDLE;
    /**
     * 开始加载更多时的数据条数，用来判断这次加载是否追加了数据
     */
    private int mDataCountAtLoad;

    LoadMoreFooter(KatanaView katanaView, ViewGroup parent) {
        mKatanaView = katanaView;
        // The footer is inflated with the parent for its layout params but not attached; the
        // owning list adds it.
        mFooterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_default_load_more, parent, false);
        mLoadProgress = mFooterView.findViewById(R.id.load_pro);
        mLoadText = mFooterView.findViewById(R.id.load_txt);
        // Taps on this inner view do something only in ERROR; see onClick.
        mFooterView.findViewById(R.id.load_more_view).setOnClickListener(this);
        setState(STATE_IDLE);
    }

    /**
     * 列表中的数据条数（不含头部和底部）
     */
    abstract int getDataCount();

    View getView() {
        return mFooterView;
    }

    void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 底部进入可见范围时开始加载更多；只在空闲且已有数据时触发
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The sum reaches the total when the last row, including the footer, is on screen.
        // Example: first 5, visible 6, total 11, and 11 >= 11. onScroll fires many times, so the
        // IDLE check prevents repeat loads.
        if (mState == STATE_IDLE && getDataCount() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    void performLoadFinish(boolean hasMore) {
        // A load that began at 20 items and finishes with hasMore true but still 20 items gives
        // NO_DATA; with 30 items it gives IDLE. hasMore false always gives NO_DATA.
        if (!hasMore || (mState == STATE_LOADING && getDataCount() <= mDataCountAtLoad)) {
            setState(STATE_NO_DATA);
        } else {
            setState(STATE_IDLE);
        }
    }

    void performLoadError() {
        // ERROR is not IDLE, so scrolling no longer loads; only a tap on the footer retries.
        setState(STATE_ERROR);
    }

    @Override
    public void onClick(View v) {
        // 失败后点击重试
        if (mState == STATE_ERROR) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        if (mOnLoadMoreListener == null) {
            // Without a listener the state stays IDLE and no count is recorded.
            return;
        }
        // The count is recorded before the callback, so a listener that appends data and finishes
        // inside onLoadMore is still compared against the old count.
        mDataCountAtLoad = getDataCount();
        setState(STATE_LOADING);
        mOnLoadMoreListener.onLoadMore(mKatanaView);
    }

    private void setState(int state) {
        mState = state;
        Drawable drawable = mLoadProgress.getDrawable();
        // The progress image may hold a drawable that is not an AnimationDrawable; then only its
        // visibility changes.
        AnimationDrawable animation = drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
        switch (state) {
            case STATE_ERROR:
                mLoadProgress.setVisibility(View.GONE);
                mLoadText.setText(R.string.load_more_error);
                break;
            case STATE_NO_DATA:
                mLoadProgress.setVisibility(View.GONE);
                mLoadText.setText(R.string.list_nodata);
                break;
            // IDLE and LOADING look the same, with the progress image and the loading text.
            default:
                mLoadProgress.setVisibility(View.VISIBLE);
                mLoadText.setText(R.string.loading);
                break;
        }
        if (animation != null) {
            // The animation runs only in LOADING; in IDLE the image shows but stays still.
            if (state == STATE_LOADING) {
                animation.start();
            } else {
                animation.stop();
            }
        }
    }
}
