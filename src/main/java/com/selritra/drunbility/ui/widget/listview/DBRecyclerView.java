/*
 * A recycler view in which every constructor installs a fresh DBLoadingView as its load view, so
 * lists built from code or from XML get the same load-more footer.
 */
package com.selritra.drunbility.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import net.evtatec.meetrecycle.MeetRecycleView;

public class DBRecyclerView extends MeetRecycleView{

    private static final String TAG = "DBRecyclerView";

    public DBRecyclerView(Context context) {
        super(context);
        _init(context);
    }

    public DBRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _init(context);
    }

    public DBRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _init(context);
    }

    private void _init(Context context){
        setLoadView(new DBLoadingView(context));
    }

}
