/*
 * Static decoders that take the same arguments as each BitmapFactory decode overload, call that
 * overload and pass whatever it returns through BitmapEx.wrap, so image loading in this package
 * goes through that single step.
 */
package com.zenbevia.cropimage.crop.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.TypedValue;

import java.io.FileDescriptor;
import java.io.InputStream;

public class BitmapFactoryEx {
    /**
     * BitmapFactory returns null when the bytes cannot be decoded, and that null is passed to
     * BitmapEx.wrap like any decoded bitmap.
     */
    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        return BitmapEx.wrap(BitmapFactory.decodeByteArray(data, offset, length));
    }

    /**
     * When opts.inJustDecodeBounds is set, BitmapFactory only fills the size fields of opts and
     * returns null, and that null again goes to BitmapEx.wrap.
     */
    public static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeByteArray(data, offset, length, opts));
    }

    public static Bitmap decodeFile(String pathName) {
        return BitmapEx.wrap(BitmapFactory.decodeFile(pathName));
    }

    public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeFile(pathName, opts));
    }

    public static Bitmap decodeFileDescriptor(FileDescriptor fd) {
        return BitmapEx.wrap(BitmapFactory.decodeFileDescriptor(fd));
    }

    public static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeFileDescriptor(fd, outPadding, opts));
    }

    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapEx.wrap(BitmapFactory.decodeResource(res, id));
    }

    public static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeResource(res, id, opts));
    }

    public static Bitmap decodeResourceStream(Resources res, TypedValue value, InputStream is, Rect pad, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeResourceStream(res, value, is, pad, opts));
    }

    public static Bitmap decodeStream(InputStream is) {
        return BitmapEx.wrap(BitmapFactory.decodeStream(is));
    }

    /**
     * outPadding and opts are handed to BitmapFactory as given; the stream is read but not closed
     * here, so the caller keeps ownership of it.
     */
    public static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        return BitmapEx.wrap(BitmapFactory.decodeStream(is, outPadding, opts));
    }
}
