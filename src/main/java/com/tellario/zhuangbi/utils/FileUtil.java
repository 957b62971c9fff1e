package com.tellario.zhuangbi.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selritra.drunbility.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of the shell: cache folders, assets and the cleaning of the caches.
 */
public class FileUtil {

    /**
     * The folder uniqueName in the app's external cache when external storage is mounted, else in
     * its internal cache.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, uniqueName);
    }

    /**
     * The decoded image of an asset, or null when the asset is missing or not an image.
     */
    public static Bitmap getImageFromAssetsFile(Resources resources, String fileName) {
        InputStream is = null;
        try {
            is = resources.getAssets().open(fileName);
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears Fresco's memory and disk image caches.
     */
    public static void clearImgCache(Context context) {
        Fresco.getImagePipeline().clearCaches();
    }

    /**
     * Deletes a file, or everything in a folder (the library's FileUtils.delete).
     */
    public static void deleteFile(File file) {
        FileUtils.delete(file);
    }
}
