/*
 * Gives SimpleClickListener an empty onItemLongClick, so item long clicks do nothing by default.
 */
package net.evtatec.meetrecycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class OnItemClickListener extends SimpleClickListener {

    @Override
    public void onItemLongClick(RecyclerView parent, View clickedView, int position) {}
}
