/*
 * ImageButton that serves as an ImageFetcher target. The image loader hands the fetched drawable
 * to renderImage, which passes it to ViewUtils.setBackground instead of setting the button's
 * image. The constructors only forward to ImageButton, and the four-argument one is for API 21 and
 * up.
 */
package com.selritra.mobbdads.common.piimpl.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.selritra.mobbdads.common.piimpl.imageloader.ImageFetcher;
import com.selritra.mobbdads.common.utils.ViewUtils;

public class WrapImage extends ImageButton implements ImageFetcher {

    public WrapImage(Context context) {
        super(context);
    }

    public WrapImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public WrapImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void renderImage(Drawable drawable) {
        ViewUtils.setBackground(this, drawable);
    }

}
