package com.tellario.authorization.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    private static final String LOG_TAG = "BitmapUtils:";

    /**
     * A JPEG of the bitmap no larger than maxSize bytes: the quality goes down first, then the size.
     * The bitmap itself is left as it is.
     */
    public static byte[] compressThumb(Bitmap bitmap, long maxSize) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = bitmap;
        byte[] data = null;
        for (int step = 0; step < 8; step++) {
            for (int quality = 90; quality >= 10; quality -= 20) {
                data = compress(scaled, quality);
                if (data.length <= maxSize) {
                    if (scaled != bitmap) {
                        scaled.recycle();
                    }
                    return data;
                }
            }
            int width = scaled.getWidth() / 2;
            int height = scaled.getHeight() / 2;
            if (width < 1 || height < 1) {
                break;
            }
            Bitmap smaller = Bitmap.createScaledBitmap(scaled, width, height, true);
            if (scaled != bitmap) {
                scaled.recycle();
            }
            scaled = smaller;
        }
        if (scaled != bitmap) {
            scaled.recycle();
        }
        CALog.e(LOG_TAG, "The compressThumb error, can not fit %s bytes.", maxSize);
        return null;
    }

    /**
     * The data itself when it already fits, otherwise its image compressed as above; null when it
     * is not an image.
     */
    public static byte[] compressThumb(byte[] data, long maxSize) {
        if (data == null) {
            return null;
        }
        if (data.length <= maxSize) {
            return data;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            CALog.e(LOG_TAG, "The compressThumb error, the data is not an image.");
            return null;
        }
        byte[] thumb = compressThumb(bitmap, maxSize);
        bitmap.recycle();
        return thumb;
    }

    private static byte[] compress(Bitmap bitmap, int quality) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        return os.toByteArray();
    }
}
