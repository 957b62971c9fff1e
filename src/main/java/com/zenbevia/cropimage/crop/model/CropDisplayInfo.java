/*
 * Pairs a base matrix and a supplementary matrix that describe how an image is shown, copying its
 * inputs so later changes to the caller's matrices do not leak in.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Matrix;

public class CropDisplayInfo {

    public Matrix baseMatrix;
    public Matrix suppMatrix;

    public CropDisplayInfo() {

    }

    public CropDisplayInfo(Matrix base, Matrix supp) {
        baseMatrix = new Matrix(base);
        suppMatrix = new Matrix(supp);
    }

    /**
     * Each array needs at least nine values for Matrix.setValues.
     */
    public CropDisplayInfo(float[] base, float[] supp) {
        baseMatrix = new Matrix();
        baseMatrix.setValues(base);
        suppMatrix = new Matrix();
        suppMatrix.setValues(supp);
    }

    /**
     * Copies into the existing matrices, so this needs an instance from an argument constructor;
     * the no-arg one leaves both fields null.
     */
    public void set(Matrix base, Matrix supp) {
        baseMatrix.set(base);
        suppMatrix.set(supp);
    }
}
