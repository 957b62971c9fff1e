/*
 * Parcelable form of a freehand point: the point plus its matrix flattened to nine floats, the
 * parcel counterpart of FreeDrawPointInfo.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

public class FreeDrawPointInfoSaveInstance implements Parcelable {

    public PointF point = new PointF();
    public float[] matrixValues = new float[9];

    public FreeDrawPointInfoSaveInstance() {
    }

    public FreeDrawPointInfoSaveInstance(Parcel source) {
        readFromParcel(source);
    }

    public FreeDrawPointInfoSaveInstance(PointF point, Matrix matrix) {
        // Copies the values into this instance's own point rather than keeping the caller's
        // object.
        this.point.set(point);
        matrix.getValues(matrixValues);
    }

    private void readFromParcel(Parcel source) {
        // Replaces the default point with the unparceled one, which is null if a null point was
        // written.
        point = source.readParcelable(PointF.class.getClassLoader());
        source.readFloatArray(matrixValues);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(point, flags);
        // matrixValues must stay nine long, since readFloatArray needs the written length to match
        // the preallocated array.
        dest.writeFloatArray(matrixValues);
    }

    public static final Creator<FreeDrawPointInfoSaveInstance> CREATOR = new Creator<FreeDrawPointInfoSaveInstance>() {

        @Override
        public FreeDrawPointInfoSaveInstance createFromParcel(Parcel source) {
            return new FreeDrawPointInfoSaveInstance(source);
        }

        @Override
        public FreeDrawPointInfoSaveInstance[] newArray(int size) {
            return new FreeDrawPointInfoSaveInstance[size];
        }
    };
}
