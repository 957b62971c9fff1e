/*
 * Specializes the list fragment base for a KatanaGridView by supplying the grid content layout;
 * subclasses still give the item layout and bind rows in convertView.
 */
package com.selritra.drunbility.ui.fragment;

import com.selritra.drunbility.R;
import com.selritra.drunbility.model.BaseData;

import net.evtatec.katanalistview.KatanaGridView;

public abstract class BaseGridFragment<ENTRY extends BaseData> extends AbsListFragment<ENTRY, KatanaGridView> {

    private static final String TAG = "BaseGridFragment";

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_base_grid;
    }

    @Override
    protected KatanaGridView getRefreshView() {
        return super.getRefreshView();
    }

}
