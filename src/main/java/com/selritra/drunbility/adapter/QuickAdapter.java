/*
 * Backs an Android ListView-style adapter with an in-memory list of ENTRY. Each mutator changes
 * the list and then calls notifyDataSetChanged, so the view refreshes. getView gets a ViewHolder
 * for the fixed layout and calls the subclass's convert only for a non-null entry. Positions
 * outside the list count as disabled, and getItem, getFirstItem and getLastItem return null for
 * them instead of throwing.
 */
package com.selritra.drunbility.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class QuickAdapter<ENTRY> extends android.widget.BaseAdapter {
    @LayoutRes
    private final int mLayoutResId;
    protected final Context mContext;
    private List<ENTRY> mData;

    public QuickAdapter(Context context, List<ENTRY> ds, @LayoutRes int layoutId, @LayoutRes Object... resIds) {
        mContext = context;
        // A null list becomes a new ArrayList. Any other list is kept by reference rather than
        // copied, so changes made here also change the caller's list.
        mData = ds == null ? new ArrayList<ENTRY>() : ds;
        mLayoutResId = layoutId;
    }

    public QuickAdapter(Context context, @LayoutRes int layoutId, @LayoutRes Object... resIds) {
        this(context, null, layoutId, resIds);
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public ENTRY getItem(int position) {
        // Out-of-range positions yield null. For example, -1 or size() gives null rather than an
        // IndexOutOfBoundsException.
        return isEnabled(position) ? mData.get(position) : null;
    }

    @Override
    public boolean isEnabled(int position) {
        return position >= 0 && getCount() > position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<ENTRY> getData() {
        return mData;
    }

    @SafeVarargs
    public final void add(ENTRY... elem) {
        addAll(Arrays.asList(elem));
    }

    public void add(ENTRY elem) {
        mData.add(elem);
        notifyDataSetChanged();
    }

    public void addAll(List<ENTRY> elem, boolean clear) {
        if (clear) mData.clear();
        addAll(elem);
        // addAll(null) leaves the list unchanged and does not notify, so after a clear this extra
        // call lets the view see the emptied list. A non-null list, even an empty one, is already
        // notified inside addAll.
        if (clear && elem == null) notifyDataSetChanged();
    }

    public void addAll(List<ENTRY> elem) {
        if (elem != null) {
            mData.addAll(elem);
            notifyDataSetChanged();
        }
    }

    public void set(ENTRY oldElem, ENTRY newElem) {
        set(mData.indexOf(oldElem), newElem);
    }

    public void set(int index, ENTRY elem) {
        mData.set(index, elem);
        notifyDataSetChanged();
    }

    public void setData(List<ENTRY> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void remove(ENTRY elem) {
        mData.remove(elem);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        mData.remove(index);
        notifyDataSetChanged();
    }

    public void replaceAll(List<ENTRY> elem) {
        // A null argument is ignored, leaving the current contents in place without a notify.
        if (elem != null) {
            mData.clear();
            mData.addAll(elem);
            notifyDataSetChanged();
        }
    }

    public boolean contains(ENTRY elem) {
        return mData.contains(elem);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public int size() {
        return mData.size();
    }

    public ENTRY getLastItem() {
        // An empty list gives index -1, which isEnabled rejects, so the result is null.
        int index = mData.size() - 1;
        return isEnabled(index) ? getItem(index) : null;
    }

    public ENTRY getFirstItem() {
        return isEnabled(0) ? getItem(0) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder helper = getViewHolder(position, convertView, parent);
        ENTRY entry = getItem(position);
        // A null element stored in the list is skipped as well, leaving the row as ViewHolder.get
        // returned it.
        if (entry != null) {
            convert(helper, entry, position);
        }
        return helper.getConvertView();
    }

    private ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(getContext(), convertView, parent, mLayoutResId, position);
    }

    public final Context getContext() {
        return mContext;
    }

    public abstract void convert(@NonNull ViewHolder helper, @NonNull ENTRY entry, int position);
}
