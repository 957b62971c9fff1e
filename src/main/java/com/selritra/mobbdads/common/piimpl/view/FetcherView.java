package com.selritra.mobbdads.common.piimpl.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.selritra.mobbdads.common.piimpl.imageloader.ImageFetcher;

/**
 * The ad picture of the banner and the interstitial: decoded for the screen width, shown as the
 * image (so the scale type applies), its height following the picture's aspect ratio.
 */
public class FetcherView extends HwrapImageView implements ImageFetcher {

    public FetcherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdjustViewBounds(true);
    }

    @Override
    public void renderImage(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
