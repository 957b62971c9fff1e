/*
 * Parcelable form of a freehand stroke: the point list plus the matrix flattened to nine floats.
 * These match the float-array constructor of FreeDrawPathInfo.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FreeDrawPathInfoSaveInstance implements Parcelable {

    public ArrayList<PointF> pathList = new ArrayList<>();
    public float[] matrixValues = new float[9];

    public FreeDrawPathInfoSaveInstance() {
    }

    public FreeDrawPathInfoSaveInstance(Parcel source) {
        readFromParcel(source);
    }

    public FreeDrawPathInfoSaveInstance(ArrayList<PointF> pathList, Matrix matrix) {
        // addAll copies the list but shares the point objects with the caller.
        this.pathList.addAll(pathList);
        matrix.getValues(matrixValues);
    }

    private void readFromParcel(Parcel source) {
        // Reads in the same order writeToParcel writes: the points first, then the nine matrix
        // values.
        source.readTypedList(pathList, PointF.CREATOR);
        source.readFloatArray(matrixValues);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(pathList);
        dest.writeFloatArray(matrixValues);
    }

    public static final Creator<FreeDrawPathInfoSaveInstance> CREATOR = new Creator<FreeDrawPathInfoSaveInstance>() {
        @Override
        public FreeDrawPathInfoSaveInstance createFromParcel(Parcel source) {
            return new FreeDrawPathInfoSaveInstance(source);
        }

        @Override
        public FreeDrawPathInfoSaveInstance[] newArray(int size) {
            return new FreeDrawPathInfoSaveInstance[size];
        }
    };
}
