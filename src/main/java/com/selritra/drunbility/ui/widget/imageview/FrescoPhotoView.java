package com.selritra.drunbility.ui.widget.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * FrescoImageView that can be zoomed like PhotoView: a PhotoViewAttacher handles pinch, double tap,
 * drag and taps on the image the pipeline loads.
 */
public class FrescoPhotoView extends FrescoImageView {
    private static final String TAG = "FrescoPhotoView";

    private PhotoViewAttacher mAttacher;

    public FrescoPhotoView(Context context) {
        this(context, null);
    }

    public FrescoPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrescoPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setMaximumScale(float maximumScale) {
        mAttacher.setMaximumScale(maximumScale);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new image (the placeholder and the loaded bitmap alike) is fitted again. The
        // attacher is still null while the super constructor sets the XML drawable.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
