/*
 * ImageView that reports a fetch size to the image loader through ImageFetchSize: the device
 * screen width and a fixed height value of -1. It adds no drawing or layout behaviour. Its four
 * constructors only forward to ImageView, and the last one is for API 21 and up.
 */
package com.selritra.mobbdads.common.piimpl.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selritra.mobbdads.common.piimpl.imageloader.ImageFetchSize;
import com.selritra.mobbdads.common.utils.DeviceUtils;

public class HwrapImageView extends ImageView implements ImageFetchSize{

    public HwrapImageView(Context context) {
        super(context);
    }

    public HwrapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwrapImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public HwrapImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int fetchWidth() {
        return DeviceUtils.getScreenWidth(getContext());
    }

    @Override
    public int fetchHeight() {
        return -1;
    }
}
