package com.selritra.mobbdads.common.piimpl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.selritra.mobbdads.common.utils.BDLog;
import com.selritra.mobbdads.common.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {

    private BitmapUtils() {
        throw new AssertionError("no instance!");
    }

    /**
     * The image of an asset file, or null when the host ships no such asset.
     */
    public static Drawable getDrawableForAssets(Context context, String file) {
        InputStream is = null;
        try {
            is = context.getAssets().open(file);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
        } catch (Exception e) {
            BDLog.w("BitmapUtils asset [%s] not found.", file);
            return null;
        } finally {
            IOUtils.close(is);
        }
    }

    public static byte[] toByteArray(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(format, quality, os);
        return os.toByteArray();
    }

    /**
     * Decodes at the largest power-of-two step down that still covers the requested size. A size
     * of 0 or less (e.g. the -1 height of a width-bound view) doesn't limit that side.
     */
    public static Bitmap decodeSampledBitmapFromByteArray(byte[] data, int reqWidth, int reqHeight) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, sampledOptions(data, reqWidth, reqHeight));
    }

    /**
     * Same as for a byte array; the stream is read once into memory. outPadding receives the
     * nine-patch padding, if any.
     */
    public static Bitmap decodeSampledBitmapFromStream(InputStream is, Rect outPadding, int reqWidth, int reqHeight) {
        byte[] data = IOUtils.toByteArray(is);
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeStream(new java.io.ByteArrayInputStream(data), outPadding,
                sampledOptions(data, reqWidth, reqHeight));
    }

    /** The options that decode the data at the sample size covering the requested size. */
    private static BitmapFactory.Options sampledOptions(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return options;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        while ((reqWidth <= 0 || width / (inSampleSize * 2) >= reqWidth)
                && (reqHeight <= 0 || height / (inSampleSize * 2) >= reqHeight)
                && (reqWidth > 0 || reqHeight > 0)) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
