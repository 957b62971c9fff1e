package com.zenbevia.cropimage.crop.helper;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds the bitmap a PatternStyle builds its paint from; replace(null) drops it.
 */
public interface BitmapReplacable {

    void replace(Bitmap newBitmap);

    Context getContext();
}
