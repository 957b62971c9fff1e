/*
 * Fixes BaseViewHolder as the holder type for BaseAdAdapter. Both content rows and ad rows are
 * built by the same BaseViewHolder.get factory and differ only in the layout id passed to each
 * hook. Subclasses still supply the loader, the Occasion and the binding.
 */
package com.selritra.drunbility.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonAdAdapter<ENTRY, AD> extends BaseAdAdapter<ENTRY, BaseViewHolder, AD> {

    public CommonAdAdapter(Context context, @LayoutRes int layoutId, @LayoutRes int adLayoutId) {
        super(context, layoutId, adLayoutId);
    }

    public CommonAdAdapter(Context context, List<ENTRY> ds, @LayoutRes int layoutId, @LayoutRes int adLayoutId) {
        super(context, ds, layoutId, adLayoutId);
    }

    @Override
    protected BaseViewHolder onCreateBaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        return BaseViewHolder.get(context, parent, layoutId);
    }

    @Override
    protected BaseViewHolder onCreateAdViewHolder(Context context, ViewGroup parent, int layoutId) {
        return BaseViewHolder.get(context, parent, layoutId);
    }
}
