/*
 * Gives SimpleClickListener an empty onItemClick, so plain item clicks do nothing by default.
 */
package net.evtatec.meetrecycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class OnItemLongClickListener extends SimpleClickListener {

    @Override
    public void onItemClick(RecyclerView parent, View clickedView, int position) {}
}
