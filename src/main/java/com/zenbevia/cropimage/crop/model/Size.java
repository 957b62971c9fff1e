/*
 * A mutable integer width and height pair that can go through a Parcel or through Java
 * serialization. Constructors take ints, truncated floats, another Size or a View's current size.
 * get reads a SafeBitmap's dimensions and leaves the size at 0 by 0 when no bitmap is available.
 */
package com.zenbevia.cropimage.crop.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.zenbevia.cropimage.crop.helper.SafeBitmap;

import java.io.Serializable;
import java.util.Locale;

public class Size implements Parcelable, Serializable {
    public static final Parcelable.Creator<Size> CREATOR = new Parcelable.Creator() {
        public Size createFromParcel(Parcel in) {
            return new Size(in);
        }

        public Size[] newArray(int size) {
            return new Size[size];
        }
    };

    private static final long serialVersionUID = -6389511851413301679L;
    public int width;
    public int height;

    public Size() {
    }

    public Size(int w, int h) {
        set(w, h);
    }

    /**
     * Casting truncates toward zero: 10.9f by 4.2f gives 10 by 4.
     */
    public Size(float w, float h) {
        set((int) w, (int) h);
    }

    public Size(Size s) {
        set(s.width, s.height);
    }

    /**
     * Takes the view's current width and height, which are 0 until the view has been laid out.
     */
    public Size(View view) {
        set(view.getWidth(), view.getHeight());
    }

    public Size(Parcel in) {
        width = in.readInt();
        height = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public static Size get(SafeBitmap safeBitmap) {
        Size size = new Size();

        // Dimensions are read only when the check returns a bitmap; otherwise the size stays 0 by
        // 0.
        if (SafeBitmap.getBitmapSafely(safeBitmap) != null) {
            size.set(safeBitmap.getWidth(), safeBitmap.getHeight());
        }

        return size;
    }

    /**
     * Only zero counts as empty; a negative width or height does not.
     */
    public boolean isEmpty() {
        return (width == 0 || height == 0);
    }

    public int max() {
        return Math.max(width, height);
    }

    public int min() {
        return Math.min(width, height);
    }

    public void set(int w, int h) {
        width = w;
        height = h;
    }

    public void set(Size src) {
        set(src.width, src.height);
    }

    public String toString() {
        // super.toString puts the class name and hash code in front of the dimensions.
        return String.format(Locale.US, "%s, width:%d, height:%d ", super.toString(), width, height);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
