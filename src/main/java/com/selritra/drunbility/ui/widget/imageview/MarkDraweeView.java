/*
 * SimpleDraweeView subclass that adds no behaviour of its own. Each of its five constructors
 * passes its arguments unchanged to the matching superclass constructor, so it behaves exactly
 * like SimpleDraweeView wherever it is used.
 */
package com.selritra.drunbility.ui.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class MarkDraweeView extends SimpleDraweeView {
    private static final String TAG = "MarkDraweeView";

    public MarkDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public MarkDraweeView(Context context) {
        super(context);
    }

    public MarkDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarkDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}
