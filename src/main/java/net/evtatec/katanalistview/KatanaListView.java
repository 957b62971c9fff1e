/*
 * A ListView that adds a LoadMoreFooter as a real, non-selectable footer view and uses it as its
 * scroll listener. The load-more calls are passed straight to that footer.
 */
package net.evtatec.katanalistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 滑动到底部自动加载更多的 ListView，底部显示加载中、加载失败（点击重试）和没有更多
 */
public class KatanaListView extends ListView implements KatanaView {

    private LoadMoreFooter mLoadMoreFooter;

    public KatanaListView(Context context) {
        super(context);
        initialize();
    }

    public KatanaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public KatanaListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        mLoadMoreFooter = new LoadMoreFooter(this, this) {
            @Override
            int getDataCount() {
                // When footers exist, getAdapter returns ListView's header/footer wrapper, so
                // headers and footers are subtracted. Example: 10 rows, no headers and this one
                // footer give 11 - 0 - 1 = 10.
                return getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
            }
        };
        // The footer is added in the constructor, before any setAdapter. isSelectable false keeps
        // it from acting as a list item, so the retry tap reaches only its own click listener.
        addFooterView(mLoadMoreFooter.getView(), null, false);
        // This is the list's only scroll listener; another setOnScrollListener call would stop
        // automatic loading.
        setOnScrollListener(mLoadMoreFooter);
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
}
