/*
 * Specializes the list fragment base for a KatanaListView by supplying the list content layout;
 * subclasses still give the item layout and bind rows in convertView.
 */
package com.selritra.drunbility.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.selritra.drunbility.R;
import com.selritra.drunbility.model.BaseData;

import net.evtatec.katanalistview.KatanaListView;

public abstract class BaseListFragment<ENTRY extends BaseData> extends AbsListFragment<ENTRY, KatanaListView> {

    private static final String TAG = "BaseListFragment";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_base_list;
    }

    /**
     * Only narrows the return type; it returns the same widget found in onViewCreated.
     */
    @Override
    protected KatanaListView getRefreshView() {
        return super.getRefreshView();
    }

}
