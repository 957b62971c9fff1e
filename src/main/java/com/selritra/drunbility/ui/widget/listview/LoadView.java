package com.selritra.drunbility.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * The spinning wheel of the load-more footer. It spins from the start; the footer only shows or
 * hides it.
 */
public class LoadView extends ProgressWheel {

    public LoadView(Context context) {
        super(context);
        spin();
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spin();
    }
}
