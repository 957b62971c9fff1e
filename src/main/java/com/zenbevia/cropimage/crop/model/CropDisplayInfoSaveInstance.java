/*
 * Snapshot of a crop view's state, stored as plain values so it survives a Parcel round trip. It
 * keeps a name, four 3x3 matrices flattened to nine floats each (view base, view supplementary,
 * main and draw), the crop rectangle, an absolute rotation angle and two flip flags. Matrices are
 * copied into the arrays with getValues and can be rebuilt with Matrix.setValues, and the crop
 * rectangle is copied into a new RectF. readFromParcel and writeToParcel must visit the fields in
 * the same order.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class CropDisplayInfoSaveInstance implements Parcelable {

    public CropDisplayInfoSaveInstance() {
    }

    public CropDisplayInfoSaveInstance(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Fills only the name and the two view matrices. The main and draw arrays stay zero, cropRect
     * stays null, and the angle and flags keep their defaults.
     */
    public CropDisplayInfoSaveInstance(String name, Matrix viewBaseMatrix, Matrix viewSuppMatrix) {
        this.name = name;
        viewBaseMatrix.getValues(viewBaseMatrixValues);
        viewSuppMatrix.getValues(viewSuppMatrixValues);
    }

    public CropDisplayInfoSaveInstance(String name, Matrix viewBaseMatrix, Matrix viewSuppMatrix, Matrix mainMatrix,
                                       Matrix drawMatrix, RectF cropRect, float absRotateAngle,
                                       boolean isHorizontalFlip, boolean isVerticalFlip) {
        this.name = name;
        viewBaseMatrix.getValues(viewBaseMatrixValues);
        viewSuppMatrix.getValues(viewSuppMatrixValues);

        mainMatrix.getValues(mainMatrixValues);
        drawMatrix.getValues(drawMatrixValues);
        this.cropRect = new RectF(cropRect);

        this.absRotateAngle = absRotateAngle;
        this.isHorizontalFlip = isHorizontalFlip;
        this.isVerticalFlip = isVerticalFlip;
    }

    private void readFromParcel(Parcel source) {
        name = source.readString();

        // readFloatArray fills the preallocated nine-element arrays, which already exist because
        // field initializers run before the constructor body calls this method; Parcel throws if
        // the written length differs.
        source.readFloatArray(viewBaseMatrixValues);
        source.readFloatArray(viewSuppMatrixValues);
        source.readFloatArray(mainMatrixValues);
        source.readFloatArray(drawMatrixValues);

        // Null if a null rectangle was written, as happens after the shorter constructor.
        cropRect = source.readParcelable(RectF.class.getClassLoader());

        absRotateAngle = source.readFloat();
        // The flags are stored as ints, with 1 meaning true.
        isHorizontalFlip = source.readInt() == 1;
        isVerticalFlip = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);

        dest.writeFloatArray(viewBaseMatrixValues);
        dest.writeFloatArray(viewSuppMatrixValues);
        dest.writeFloatArray(mainMatrixValues);
        dest.writeFloatArray(drawMatrixValues);

        dest.writeParcelable(cropRect, 1);

        dest.writeFloat(absRotateAngle);
        dest.writeInt(isHorizontalFlip ? 1 : 0);
        dest.writeInt(isVerticalFlip ? 1 : 0);
    }

    public static final Creator<CropDisplayInfoSaveInstance> CREATOR = new Creator<CropDisplayInfoSaveInstance>() {
        @Override
        public CropDisplayInfoSaveInstance createFromParcel(Parcel source) {
            return new CropDisplayInfoSaveInstance(source);
        }

        @Override
        public CropDisplayInfoSaveInstance[] newArray(int size) {
            return new CropDisplayInfoSaveInstance[size];
        }
    };

    /**
     * 唯一标识
     */
    public String name;

    public float[] viewBaseMatrixValues = new float[9];
    public float[] viewSuppMatrixValues = new float[9];

    public float[] mainMatrixValues = new float[9];
    public float[] drawMatrixValues = new float[9];

    public RectF cropRect;

    public float absRotateAngle = 0;
    public boolean isHorizontalFlip = false;
    public boolean isVerticalFlip = false;
}
