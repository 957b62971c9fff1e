/*
 * Carries the border module's output back to callers: a display scale between the original and the
 * displayed image, plus the last edit state, both passed as a Parcel.
 */
package com.zenbevia.cropimage.crop.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 边框模块传给其他模块的数据
 */

public class BorderResult implements Parcelable {

    public static final String RESULT_BORDER = "resultBorder";

    /**
     * 原始图片和边框显示图片的放大倍数，不大于0时按1处理
     */
    private float displayScale;
    public BorderLastEdit borderLastEdit;

    /**
     * Leaves displayScale at 0 and borderLastEdit null until they are set.
     */
    public BorderResult() {
    }

    public BorderResult(float displayScale, BorderLastEdit borderLastEdit) {
        setDisplayScale(displayScale);
        this.borderLastEdit = borderLastEdit;
    }

    private BorderResult(Parcel parcel) {
        // Assigns the field directly, so the stored value is exactly the one written and does not
        // pass through setDisplayScale.
        displayScale = parcel.readFloat();
        borderLastEdit = parcel.readParcelable(BorderLastEdit.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getDisplayScale() {
        return displayScale;
    }

    /**
     * A non-positive input becomes 1: setDisplayScale(-2f) or setDisplayScale(0f) stores 1f, while
     * 2.5f stores 2.5f.
     */
    public void setDisplayScale(float displayScale) {
        this.displayScale = displayScale <= 0f ? 1f : displayScale;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(displayScale);
        parcel.writeParcelable(borderLastEdit, i);
    }

    public static final Creator<BorderResult> CREATOR = new Creator() {
        public BorderResult createFromParcel(Parcel parcel) {
            return new BorderResult(parcel);
        }

        public BorderResult[] newArray(int i) {
            return new BorderResult[i];
        }
    };
}
