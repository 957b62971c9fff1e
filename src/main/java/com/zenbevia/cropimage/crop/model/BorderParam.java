/*
 * Bundles the input for the border editor: the original, cropped and bordered image URIs, the
 * border shape, the previous edit state, a flag for images from the live module, and the edit
 * mode. It crosses screens as a Parcel. The private constructor reads the fields in the same
 * sequence writeToParcel writes them, mixing Serializable, Parcelable and int encodings.
 */
package com.zenbevia.cropimage.crop.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class BorderParam implements Parcelable {

    public static final String PARAM_BORDER = "border";
    /**
     * 原始图片
     */
    public Uri originImageUri;
    /**
     * 编辑裁剪后的图片（无边框）
     */
    public Uri imageUri;
    /**
     * 带边框的图片
     */
    public Uri outImageUri;

    /**
     * 从直播模块获取的图片
     */
    public boolean fromLiveMode;


    /**
     * 边框的信息
     */
    public ShapeItem shapeItem;


    /**
     * Starts with default border values so a fresh parameter needs no null check here; after
     * unparceling it holds whatever was written, which may be null.
     */
    public BorderLastEdit borderLastEdit = new BorderLastEdit();

    /**
     * 编辑类型
     */
    public EditMode editMode = EditMode.EDIT;

    public BorderParam() {
    }

    private BorderParam(Parcel parcel) {
        shapeItem = (ShapeItem) parcel.readSerializable();
        originImageUri = parcel.readParcelable(Uri.class.getClassLoader());
        imageUri = parcel.readParcelable(Uri.class.getClassLoader());
        outImageUri = parcel.readParcelable(Uri.class.getClassLoader());
        borderLastEdit = parcel.readParcelable(BorderLastEdit.class.getClassLoader());
        // The boolean travels as an int, with 1 meaning true and anything else false.
        fromLiveMode = parcel.readInt() == 1;
        editMode = (EditMode) parcel.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order is shape, origin URI, image URI, output URI, last edit, live flag, then mode, and
        // the parcel constructor must read them in exactly this order.
        parcel.writeSerializable(shapeItem);
        parcel.writeParcelable(originImageUri, i);
        parcel.writeParcelable(imageUri, i);
        parcel.writeParcelable(outImageUri, i);
        parcel.writeParcelable(borderLastEdit, i);
        parcel.writeInt(fromLiveMode ? 1 : 0);
        parcel.writeSerializable(editMode);
    }

    public static final Creator<BorderParam> CREATOR = new Creator() {
        public BorderParam createFromParcel(Parcel parcel) {
            return new BorderParam(parcel);
        }

        public BorderParam[] newArray(int i) {
            return new BorderParam[i];
        }
    };
}
