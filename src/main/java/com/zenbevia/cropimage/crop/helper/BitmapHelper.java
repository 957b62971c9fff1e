/*
 * Null- and recycle-aware bitmap helpers: a recycled bitmap is treated as absent and is never
 * recycled twice.
 */
package com.zenbevia.cropimage.crop.helper;

import android.graphics.Bitmap;

public class BitmapHelper {
    public static Bitmap getBitmapWithRecycledCheck(Bitmap bitmap){
        return bitmap == null || bitmap.isRecycled() ? null : bitmap;
    }

    public static void save(Bitmap bitmap,String absolutePath,Bitmap.CompressFormat format,int quality){

    }

    /**
     * Null or already recycled input is ignored.
     */
    public static void releaseBitmapSafely(Bitmap bitmap){
        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }
}
