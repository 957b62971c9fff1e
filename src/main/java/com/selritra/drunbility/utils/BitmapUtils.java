package com.selritra.drunbility.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.selritra.drunbility.helper.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * The local file path of an image uri: the path of a file uri, the DATA column of a media
     * content uri, or else a copy of the content in the library's temp folder (removed after a
     * day). Null when the uri can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme) || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            return null;
        }
        String path = queryDataColumn(context, uri);
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            return path;
        }
        return copyToTempFile(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            DLog.e(TAG, "The query image path error.[%s]", uri, e);
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return null;
    }

    private static String copyToTempFile(Context context, Uri uri) {
        InputStream is = null;
        OutputStream os = null;
        File file = FileUtils.createTempFile(FileManager.getManager().getTempDirFile(), "img");
        try {
            is = context.getContentResolver().openInputStream(uri);
            if (is == null) {
                return null;
            }
            os = new FileOutputStream(file);
            if (IOUtils.copy(is, os) && file.length() > 0) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            DLog.e(TAG, "The copy image error.[%s]", uri, e);
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(os);
        }
        FileUtils.delete(file);
        return null;
    }

    /**
     * Frees the pixels of a bitmap that is not recycled yet; a null bitmap is ignored.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Writes the bitmap to file in the given format (quality 100), replacing the file.
     */
    public static void compressBmpToFile(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws IOException {
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            if (!bitmap.compress(format, 100, os)) {
                throw new IOException("The bitmap compress error.[" + file + "]");
            }
            os.flush();
        } finally {
            IOUtils.closeQuietly(os);
        }
    }

    /**
     * Re-encodes an image as a JPEG of at most maxBytes: the quality goes down in steps to 10, then
     * the size is halved until it fits. An image that fits already, or that can't be decoded, is
     * returned as it is.
     */
    public static byte[] compress(byte[] src, long maxBytes) {
        if (src == null || src.length <= maxBytes) {
            return src;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(src, 0, src.length);
        if (bitmap == null) {
            return src;
        }
        byte[] result = src;
        try {
            while (true) {
                for (int quality = 90; quality >= 10; quality -= 10) {
                    result = toJpeg(bitmap, quality);
                    if (result.length <= maxBytes) {
                        return result;
                    }
                }
                int width = bitmap.getWidth() / 2;
                int height = bitmap.getHeight() / 2;
                if (width < 1 || height < 1) {
                    return result;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                recycleBitmap(bitmap);
                bitmap = scaled;
            }
        } finally {
            recycleBitmap(bitmap);
        }
    }

    private static byte[] toJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        return bos.toByteArray();
    }

    private BitmapUtils() {
        throw new AssertionError("no instance!");
    }
}
