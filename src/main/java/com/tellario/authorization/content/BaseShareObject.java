package com.tellario.authorization.content;

import android.graphics.Bitmap;

import java.io.File;

/**
 * The forms a share object can hand its image over in; the platform handlers take the form their
 * SDK wants. A form the object can not give is null.
 */
public abstract class BaseShareObject {

    public abstract byte[] toBinaryData();

    public abstract File toFile();

    public abstract String toUrl();

    public abstract Bitmap toBitmap();

    public abstract byte[] toThumbBinary();

    public abstract Bitmap toThumbBitmap();
}
