/*
 * Parcelable start parameters for the photo-stamp editor: the target image area, the last border
 * edit, the edit mode, a crop-only flag and a collage time stamp. Every public constructor routes
 * through the five-argument one, so the area always passes through setTargetImageArea, while the
 * Parcel constructor reads the stored value directly. writeToParcel and the Parcel constructor
 * keep the same field order.
 */
package com.zenbevia.cropimage.crop.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoStampParam implements Parcelable {
    public static final String PARAM_PHOTO_STAMP = "photoStampParam";

    /**
     * Area used when none is given or the given one is not positive.
     */
    static final int DEFAULT_PIXEL_SIZE = 0;

    // 目标图片面积，不大于0时记为0
    private int targetImageArea;
    public EditMode editMode = EditMode.EDIT;

    public BorderLastEdit borderLastEdit;

    public boolean isCropOnlyMode = false;

    public long collageStampGeneratedTime = 0;

    public PhotoStampParam() {
        this(DEFAULT_PIXEL_SIZE, new BorderLastEdit(), EditMode.EDIT);
    }

    public PhotoStampParam(int targetArea, BorderLastEdit borderLastEdit, EditMode editMode) {
        this(targetArea, borderLastEdit, editMode, false, 0);
    }

    public PhotoStampParam(int targetArea,
                           BorderLastEdit borderLastEdit,
                           EditMode editMode,
                           boolean isCropOnlyMode,
                           long collageStampGeneratedTime) {
        setTargetImageArea(targetArea);
        this.borderLastEdit = borderLastEdit;
        this.editMode = editMode;
        this.isCropOnlyMode = isCropOnlyMode;
        this.collageStampGeneratedTime = collageStampGeneratedTime;
    }

    public PhotoStampParam(EditMode editMode) {
        this(DEFAULT_PIXEL_SIZE, new BorderLastEdit(), editMode);
    }

    public PhotoStampParam(EditMode editMode, boolean isCropOnlyMode, long collageStampGeneratedTime) {
        this(DEFAULT_PIXEL_SIZE, new BorderLastEdit(), editMode, isCropOnlyMode, collageStampGeneratedTime);
    }


    public static final Parcelable.Creator<PhotoStampParam> CREATOR = new Parcelable.Creator<PhotoStampParam>() {
        @Override
        public PhotoStampParam createFromParcel(Parcel in) {
            return new PhotoStampParam(in);
        }

        @Override
        public PhotoStampParam[] newArray(int size) {
            return new PhotoStampParam[size];
        }
    };

    private PhotoStampParam(Parcel in) {
        targetImageArea = in.readInt();
        borderLastEdit = in.readParcelable(BorderLastEdit.class.getClassLoader());
        editMode = (EditMode) in.readSerializable();
        // The boolean travels as an int: 1 means true and any other value false.
        isCropOnlyMode = in.readInt() == 1;
        collageStampGeneratedTime = in.readLong();
    }

    /**
     * Clamps zero and negative areas to 0: for example -500 becomes 0, while 1200 stays 1200.
     */
    private void setTargetImageArea(int area) {
        if (area <= 0) {
            targetImageArea = DEFAULT_PIXEL_SIZE;
            return;
        }
        targetImageArea = area;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Shrinks the stored area by 0.9 twice, to 81 percent, then truncates to int: 1000 gives 810,
     * and an area of 0 stays 0.
     */
    public int getEffectiveTargetImageArea() {
        return (int) (targetImageArea * 0.9f * 0.9f);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(targetImageArea);
        // flags are passed on unchanged to the nested border object.
        dest.writeParcelable(borderLastEdit, flags);
        dest.writeSerializable(editMode);
        dest.writeInt(isCropOnlyMode ? 1 : 0);
        dest.writeLong(collageStampGeneratedTime);
    }
}
