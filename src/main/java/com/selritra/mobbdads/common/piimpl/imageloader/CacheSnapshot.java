/*
 * One cached image that can be decoded into a Drawable or Bitmap, optionally downsampled to a
 * requested size, or handed out as raw bytes or a stream; check tells whether it holds usable
 * data.
 */
package com.selritra.mobbdads.common.piimpl.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.Closeable;
import java.io.InputStream;

public interface CacheSnapshot extends Closeable {

    Drawable asDrawable(Resources res);//根据Resources来进行缩放
    Drawable asDrawable(Resources res, int requestWidth, int requestHeight);

    Bitmap asBitmap();
    Bitmap asBitmap(int requestWidth, int requestHeight);
    Bitmap asBitmap(Rect padding, int requestWidth, int requestHeight);//根据padding，返回实际的缩放大小

    byte[] asBinaryData();
    InputStream asContent();

    boolean check();
}
