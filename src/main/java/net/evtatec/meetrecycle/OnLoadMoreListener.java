package net.evtatec.meetrecycle;

public interface OnLoadMoreListener {

    /**
     * 滑动到底部时回调
     *
     * @param firstVisibleItem 第一个可见项的位置
     * @param visibleItemCount 可见项的个数
     */
    void onLoadMore(MeetRecycleView meetRecycleView, int firstVisibleItem, int visibleItemCount);
}
