/*
 * Fixes BaseViewHolder as the holder type for BaseAdapter and builds every row holder with
 * BaseViewHolder.get from the layout id passed in. Subclasses supply only the binding, with or
 * without an initial list.
 */
package com.selritra.drunbility.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonAdapter<ENTRY> extends BaseAdapter<ENTRY, BaseViewHolder> {

    public CommonAdapter(Context context, List<ENTRY> ds, @LayoutRes int layoutId) {
        super(context, ds, layoutId);
    }

    public CommonAdapter(Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected BaseViewHolder onCreateBaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        return BaseViewHolder.get(context, parent, layoutId);
    }
}
