package net.evtatec.katanalistview;

/**
 * 支持滑动到底部自动加载更多的列表
 */
public interface KatanaView {

    /**
     * 滑动到底部时回调
     */
    void setOnLoadMoreListener(OnLoadMoreListener listener);

    /**
     * 加载完成
     *
     * @param hasMore 是否还有更多数据；一次加载更多没有追加任何数据时同样视为没有更多
     */
    void performLoadFinish(boolean hasMore);

    /**
     * 加载失败，点击底部重试
     */
    void performLoadError();
}
