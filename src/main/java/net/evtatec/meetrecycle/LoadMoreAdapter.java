/*
 * Wraps a RecyclerView adapter and adds one position after the data that holds the single
 * BaseLoadView; everything else goes to the wrapped adapter. Change events from the wrapped
 * adapter are re-sent through a registered observer with the same positions, which works because
 * the load view is always last. MeetRecycleView owns the wrapper and calls release before
 * replacing it, so the old adapter drops the observer. In a GridLayoutManager the load view spans
 * the whole row.
 */
package net.evtatec.meetrecycle;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 在数据之后追加加载更多底部视图的适配器，其余全部交给原适配器
 */
@SuppressWarnings("unchecked")
class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 底部视图的类型，避开原适配器常用的类型值
     */
    static final int TYPE_LOAD_VIEW = Integer.MIN_VALUE + 0x4c4d;

    /**
     * Package-visible so SimpleClickListener can unwrap it and reach the caller's adapter.
     */
    final RecyclerView.Adapter mAdapter;
    /**
     * One view instance for all load-view holders.
     */
    private final BaseLoadView mLoadView;

    /**
     * The wrapped adapter's positions equal this adapter's positions, so each event is forwarded
     * with unchanged numbers.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Each item of the moved range is sent as its own move at the same offset. Example:
            // from 2 to 5 with 2 items sends 2→5 and then 3→6.
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }
    };

    LoadMoreAdapter(RecyclerView.Adapter adapter, BaseLoadView loadView) {
        mAdapter = adapter;
        mLoadView = loadView;
        // The observer is registered here, so release must be called when the wrapper is dropped,
        // or it stays on the wrapped adapter.
        mAdapter.registerAdapterDataObserver(mObserver);
    }

    void release() {
        mAdapter.unregisterAdapterDataObserver(mObserver);
    }

    boolean isLoadView(int position) {
        // With 4 data items, position 4 is the load view.
        return position >= mAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // The count is always one higher, so the load view is present even with no data.
        return mAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The wrapped adapter must not use TYPE_LOAD_VIEW as one of its own view types, or its
        // items would get the load view.
        return isLoadView(position) ? TYPE_LOAD_VIEW : mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // The load view reports NO_ID even when the wrapped adapter has stable ids.
        return isLoadView(position) ? RecyclerView.NO_ID : mAdapter.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_VIEW) {
            // The single view may still be a child of an earlier holder's parent. Android refuses
            // to add a view that already has a parent, so it is detached first.
            if (mLoadView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mLoadView.getParent()).removeView(mLoadView);
            }
            // These params replace whatever the load view had: full width, wrapped height.
            mLoadView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(mLoadView) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The load view is never bound; its content changes only through onStateChanged.
        if (!isLoadView(position)) {
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!isLoadView(position)) {
            mAdapter.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Lifecycle callbacks for the load-view holder are kept from the wrapped adapter, which
        // sees only its own holders.
        if (holder.getItemViewType() != TYPE_LOAD_VIEW) {
            mAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // For the load view this returns false, leaving RecyclerView's default handling.
        return holder.getItemViewType() != TYPE_LOAD_VIEW && mAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() != TYPE_LOAD_VIEW) {
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() != TYPE_LOAD_VIEW) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mAdapter.onAttachedToRecyclerView(recyclerView);
        // 网格布局时底部视图占满一行
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // This happens only at attach time. If a GridLayoutManager is set after the adapter is
            // attached, the full-row span is not applied.
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // The existing lookup is kept so data positions still get their own spans.
            final GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, the load view gets span 3, so it takes the whole
                    // row.
                    return isLoadView(position) ? layoutManager.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
