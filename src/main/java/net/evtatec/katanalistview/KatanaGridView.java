/*
 * A GridView that adds a load-more cell after its data. GridView has no footer support, so
 * setAdapter wraps the caller's adapter in FooterAdapter, which adds one extra cell holding the
 * footer view. Each constructor creates a LoadMoreFooter that serves as the grid's scroll listener
 * and holds the footer view and its state. The footer reads the data count from the wrapped
 * adapter, so the extra cell is not counted. The load-more listener and the finish and error calls
 * go straight to the footer.
 */
package net.evtatec.katanalistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 滑动到底部自动加载更多的 GridView。GridView 没有 footer，加载更多的底部作为最后一格追加在数据之后。
 */
public class KatanaGridView extends GridView implements KatanaView {

    private LoadMoreFooter mLoadMoreFooter;
    private FooterAdapter mFooterAdapter;

    public KatanaGridView(Context context) {
        super(context);
        initialize();
    }

    public KatanaGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public KatanaGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        mLoadMoreFooter = new LoadMoreFooter(this, this) {
            @Override
            int getDataCount() {
                // This is the wrapped adapter's count, so the footer cell is left out. Before any
                // adapter is set it is 0, and onScroll then never starts a load.
                return mFooterAdapter == null ? 0 : mFooterAdapter.mAdapter.getCount();
            }
        };
        // AbsListView holds one scroll listener, so calling setOnScrollListener later replaces the
        // footer and automatic loading stops.
        setOnScrollListener(mLoadMoreFooter);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the wrapper. Otherwise each call builds a new wrapper around the
        // same single footer view.
        mFooterAdapter = adapter == null ? null : new FooterAdapter(adapter, mLoadMoreFooter.getView());
        super.setAdapter(mFooterAdapter);
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreFooter.setOnLoadMoreListener(listener);
    }

    @Override
    public void performLoadFinish(boolean hasMore) {
        mLoadMoreFooter.performLoadFinish(hasMore);
    }

    @Override
    public void performLoadError() {
        mLoadMoreFooter.performLoadError();
    }

    /**
     * 在数据之后追加底部视图的适配器
     */
    private static class FooterAdapter extends BaseAdapter {

        /**
         * The caller's adapter; every data position is passed to it unchanged.
         */
        private final ListAdapter mAdapter;
        private final View mFooterView;

        FooterAdapter(ListAdapter adapter, View footerView) {
            mAdapter = adapter;
            mFooterView = footerView;
        }

        private boolean isFooter(int position) {
            // Any position at or past the data count is the footer. With 3 items, position 3 is
            // the footer.
            return position >= mAdapter.getCount();
        }

        @Override
        public int getCount() {
            // The count is always one higher, so the footer cell shows even when the wrapped
            // adapter is empty.
            return mAdapter.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return isFooter(position) ? null : mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return isFooter(position) ? -1 : mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Not every item is enabled, because the footer cell never is.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // The footer is never clickable as a grid item. Its retry tap is handled by the click
            // listener that LoadMoreFooter sets on the footer's inner view.
            return !isFooter(position) && mAdapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // IGNORE_ITEM_VIEW_TYPE keeps the grid from recycling the footer view, so it is never
            // passed as convertView to the wrapped adapter.
            return isFooter(position) ? IGNORE_ITEM_VIEW_TYPE : mAdapter.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The same footer instance is returned every time, and convertView is not used for it.
            return isFooter(position) ? mFooterView : mAdapter.getView(position, convertView, parent);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // Registering the grid's observer on the wrapped adapter as well lets that adapter's
            // notifyDataSetChanged reach the grid, which then reads the new count plus the footer.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            // This mirrors the registration so the observer is removed from both adapters.
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
