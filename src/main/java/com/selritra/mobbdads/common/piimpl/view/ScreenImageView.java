/*
 * ImageView meant for full-screen images. It reports the screen width and height as its fetch
 * size, and as an ImageFetcher it receives the loaded drawable.
 */
package com.selritra.mobbdads.common.piimpl.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selritra.mobbdads.common.piimpl.imageloader.ImageFetchSize;
import com.selritra.mobbdads.common.piimpl.imageloader.ImageFetcher;
import com.selritra.mobbdads.common.utils.DeviceUtils;
import com.selritra.mobbdads.common.utils.ViewUtils;

public class ScreenImageView extends ImageView implements ImageFetchSize,ImageFetcher{

    public ScreenImageView(Context context) {
        super(context);
    }

    public ScreenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ScreenImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int fetchWidth() {
        // The size is read from the current Context on every call, so it follows the display
        // metrics at fetch time.
        return DeviceUtils.getScreenWidth(getContext());
    }

    @Override
    public int fetchHeight() {
        return DeviceUtils.getScreenHeight(getContext());
    }

    @Override
    public void renderImage(Drawable drawable) {
        ViewUtils.setBackground(this, drawable);
    }

}
