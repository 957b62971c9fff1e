/*
 * Holds the last border edit state (the chosen style index, the width progress value and a
 * horizontal scroll offset) so it can pass through a Parcel and be restored. The no-arg
 * constructor and reset both give style 0, progress 9 and scroll 0. The three-argument constructor
 * stores its values as given, with no range checks. The parcel constructor must read the ints in
 * exactly the order writeToParcel writes them.
 */
package com.zenbevia.cropimage.crop.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BorderLastEdit implements Parcelable {
    /**
     * 选中的边框样式位置
     */
    public int borderStylePosition = DEFAULT_STYLE_POSITION;

    public static final int DEFAULT_PROGRESS = 9;


    /**
     * 边框宽度进度条进度
     */
    public int borderWidthProgress = DEFAULT_PROGRESS;

    /**
     * 图片滚动到的X位置
     */
    public int scrollXPosition = 0;

    public static final int DEFAULT_STYLE_POSITION = 0;


    /**
     * Repeats the field initializers; scrollXPosition keeps its initializer value 0.
     */
    public BorderLastEdit() {
        borderWidthProgress = DEFAULT_PROGRESS;
        borderStylePosition = DEFAULT_STYLE_POSITION;
    }

    public BorderLastEdit(int style, int width, int x) {
        this.borderStylePosition = style;
        this.borderWidthProgress = width;
        this.scrollXPosition = x;
    }

    private BorderLastEdit(Parcel parcel) {
        borderWidthProgress = parcel.readInt();
        borderStylePosition = parcel.readInt();
        scrollXPosition = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order is width, style, then scroll X, and the parcel constructor must read them in that
        // order or the values land in the wrong fields.
        parcel.writeInt(borderWidthProgress);
        parcel.writeInt(borderStylePosition);
        parcel.writeInt(scrollXPosition);
    }

    public static final Creator<BorderLastEdit> CREATOR = new Creator<BorderLastEdit>() {
        public BorderLastEdit createFromParcel(Parcel parcel) {
            return new BorderLastEdit(parcel);
        }

        public BorderLastEdit[] newArray(int i) {
            return new BorderLastEdit[i];
        }
    };

    public void reset() {
        borderWidthProgress = DEFAULT_PROGRESS;
        borderStylePosition = DEFAULT_STYLE_POSITION;
        scrollXPosition = 0;
    }
}
