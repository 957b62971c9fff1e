package com.selritra.drunbility.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The base recyclerView adapter
 * @see RecyclerView.Adapter
 */
public abstract class BaseAdapter<ENTRY, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The context instance
     */
    private Context mContext;
    /**
     * The datas
     */
    private List<ENTRY> mDatas;
    /**
     * The layout resource id
     */
    private int mLayoutResourceId;
    /**
     * The lock
     */
    protected final Object mLock = new Object();

    /**
     * Constructor
     * @param context The context
     * @param datas The datas
     * @param layoutId The layout resource id
     */
    public BaseAdapter(Context context, List<ENTRY> datas, int layoutId) {
        // Mutators hold mLock while changing mDatas and notifying.
        mContext = context;
        // A null list becomes an empty ArrayList so that clear and add work. A given list is kept
        // as is, so the caller's changes show through.
        mDatas = (datas == null) ? new ArrayList<ENTRY>() : datas;
        mLayoutResourceId = layoutId;
    }

    /**
     * Constructor
     * @param context The context
     * @param layoutId The layout resource id
     * @see #BaseAdapter(Context, List, int)
     */
    public BaseAdapter(Context context, int layoutId) {
        this(context,null,layoutId);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateBaseViewHolder(mContext, parent, mLayoutResourceId);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, getItem(position), position);
    }

    /**
     * Return the data item according to the specified location
     * @param position The position
     * @return The data item
     * @see #getDatas
     */
    public ENTRY getItem(int position) {
        // Negative or out-of-range positions return null instead of throwing. This includes the -1
        // that the ad adapter's mapping produces.
        if(mDatas == null || position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    /**
     * Return the size of adapter
     * @return Size of data
     */
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * Get the binding to the context
     * @return The context
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Get the adapter data layout ID
     * @return The layout resource Id
     */
    public int getLayoutResourceId() {
        return mLayoutResourceId;
    }

    /**
     * Replacing data, this method will completely replace
     * the previous data set.
     * @param data the new data
     */
    public void setNewData(List<ENTRY> data) {
        synchronized (mLock) {
            // Copies into the existing list instead of keeping the caller's. A null argument is
            // ignored and does not clear.
            if(data != null) {
                mDatas.clear();
                mDatas.addAll(data);
                notifyDataSetChanged();
            }
        }
    }

    public void _setNewData(List<ENTRY> data){
        synchronized (mLock) {
            if(data != null) {
                // Keeps the caller's list itself, so later edits through this adapter change that
                // list.
                mDatas = data;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Clear all data
     */
    public void clear() {
        synchronized (mLock) {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Adding data to the set end
     * @param list The new data
     */
    public void addAll(List<ENTRY> list) {
        synchronized (mLock) {
            if(list != null && !list.isEmpty()) {
                // The count is read before adding, so the inserted range starts at the old end: 5
                // items plus 3 notifies positions 5 to 7.
                int oriCount = getItemCount();
                mDatas.addAll(list);
                notifyItemRangeInserted(oriCount,getItemCount() - oriCount);
            }
        }
    }

    /**
     * Add an element at the end of the collection
     * @param entry The data to add
     * @see List#add(Object)
     */
    public void add(ENTRY entry){
        synchronized (mLock) {
            if(entry != null) {
                int itemCount = getItemCount();
                mDatas.add(entry);
                notifyItemRangeInserted(itemCount, getItemCount() - itemCount);
            }
        }
    }

    /**
     * Remove the element at the specified location
     * @param position The position of the element
     * @return The remove element
     */
    public ENTRY remove(int position) {
        synchronized (mLock) {
            // Takes a data index. An out-of-range index throws from List.remove.
            ENTRY entry = mDatas.remove(position);
            if(getItemCount() == getCount()) {
                notifyItemRemoved(position);
            } else {
                notifyDataSetChanged();
            }
            return entry;
        }
    }

    /**
     * Replace the data of the specified location
     * @param position The location needs to be replaced
     * @param entry The data needs to be replaced
     * @see List#set
     */
    public void set(int position, ENTRY entry) {
        synchronized (mLock) {
            mDatas.set(position, entry);
            if(getItemCount() == getCount()) {
                notifyItemChanged(position);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Get the data collection
     * @return The Data collection
     */
    public List<ENTRY> getDatas() {
        return mDatas;
    }

    protected abstract void convert(VH holder, ENTRY entry, int position);
    protected abstract VH onCreateBaseViewHolder(Context context, ViewGroup parent, int layoutResId);
}
