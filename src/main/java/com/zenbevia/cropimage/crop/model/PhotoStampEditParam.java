/*
 * Carries the editing state of the photo-stamp screen across a Parcel: the crop mode and crop list
 * position, plus the free-draw mode, its saved points, mid points, paths and curve slider value.
 * writeToParcel and readFromParcel must handle the fields in exactly the same order and with
 * matching types, because a Parcel holds no field names; a new field has to be added at the same
 * spot in both. The list fields start empty so that readTypedList has a list to fill.
 */
package com.zenbevia.cropimage.crop.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbevia.cropimage.crop.view.CropImageView;
import com.zenbevia.cropimage.crop.view.FreeDrawView;

import java.util.ArrayList;

/**
 * 添加图片的编辑保存
 */
public class PhotoStampEditParam implements Parcelable {
    public static final String PARAM_PHOTO_STAMP_EDIT = "paramPhotoStampEdit";

    public long collageGeneratedTime = 0;
    public int cropListScrollXPosition = 0;
    public int cropListSelectedPosition = 0;
    public CropImageView.CropMode cropMode = CropImageView.CropMode.PHOTO_STAMP_NORMAL; // 标准尺寸
    public int freeDrawCurveSeekbarProgress = 50;
    public ArrayList<FreeDrawPointInfoSaveInstance> freeDrawMidPointInfoList = new ArrayList<FreeDrawPointInfoSaveInstance>();
    public FreeDrawView.FreeDrawMode freeDrawMode = FreeDrawView.FreeDrawMode.CURVE; // 自由圈图模式

    public ArrayList<FreeDrawPathInfoSaveInstance> freeDrawPathInfoList = new ArrayList<FreeDrawPathInfoSaveInstance>();
    public ArrayList<FreeDrawPointInfoSaveInstance> freeDrawPointInfoList = new ArrayList<FreeDrawPointInfoSaveInstance>();
    /**
     * Either save instance may be null; writeParcelable then writes a null marker and
     * readParcelable gives back null.
     */
    public CropDisplayInfoSaveInstance cropSaveInstance;
    public CropDisplayInfoSaveInstance freeDrawCropsaveInstance;


    public PhotoStampEditParam(){

    }
    /**
     * Rebuilds the state in the same order that writeToParcel wrote it.
     */
    public PhotoStampEditParam(Parcel in) {
        readFromParcel(in);
    }


    public static final Creator<PhotoStampEditParam> CREATOR = new Creator<PhotoStampEditParam>() {
        @Override
        public PhotoStampEditParam createFromParcel(Parcel in) {
            return new PhotoStampEditParam(in);
        }

        @Override
        public PhotoStampEditParam[] newArray(int size) {
            return new PhotoStampEditParam[size];
        }
    };

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        // 保存进入添加图片界面直接使用的状态
        dest.writeSerializable(cropMode);
        dest.writeLong(collageGeneratedTime);
        // Nested save instances go through writeParcelable, which records their class so
        // readParcelable can recreate them with the given class loader.
        dest.writeParcelable(cropSaveInstance, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeInt(cropListSelectedPosition);
        dest.writeInt(cropListScrollXPosition);

        // 自由圈图编辑状态
        dest.writeSerializable(freeDrawMode);
        dest.writeParcelable(freeDrawCropsaveInstance, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        // Typed lists are written as a count followed by each element, without class names, so
        // reading them back needs the matching CREATOR.
        dest.writeTypedList(freeDrawPointInfoList);
        dest.writeTypedList(freeDrawMidPointInfoList);
        dest.writeInt(freeDrawCurveSeekbarProgress);
        dest.writeTypedList(freeDrawPathInfoList);
    }

    private void readFromParcel(Parcel dest) {
        // 保存进入添加图片界面直接使用的状态
        cropMode =  (CropImageView.CropMode) dest.readSerializable();
        collageGeneratedTime = dest.readLong();
        cropSaveInstance = dest.readParcelable(CropDisplayInfoSaveInstance.class.getClassLoader());
        cropListSelectedPosition = dest.readInt();
        cropListScrollXPosition = dest.readInt();

        // 自由圈图编辑状态
        freeDrawMode = (FreeDrawView.FreeDrawMode) dest.readSerializable();
        freeDrawCropsaveInstance = dest.readParcelable(CropDisplayInfoSaveInstance.class.getClassLoader());
        // readTypedList fills the list created by the field initializer instead of making a new
        // one.
        dest.readTypedList(freeDrawPointInfoList, FreeDrawPointInfoSaveInstance.CREATOR);
        dest.readTypedList(freeDrawMidPointInfoList, FreeDrawPointInfoSaveInstance.CREATOR);
        freeDrawCurveSeekbarProgress = dest.readInt();
        dest.readTypedList(freeDrawPathInfoList, FreeDrawPathInfoSaveInstance.CREATOR);
    }

}
