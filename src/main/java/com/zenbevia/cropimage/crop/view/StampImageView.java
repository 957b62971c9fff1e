/*
 * Adds only the three standard view constructors on top of RecycledSafeImageView, so it draws
 * exactly as that class does, including clearing an already recycled bitmap before drawing.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.util.AttributeSet;

public class StampImageView extends RecycledSafeImageView {

    public StampImageView(Context context) {
        super(context);
    }

    public StampImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StampImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
