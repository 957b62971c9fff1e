/*
 * A single freehand point paired with the matrix in effect when it was captured. Both are copied,
 * and the float-array constructor keeps the new Matrix it creates, with no values set, unless
 * exactly nine values are given.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Matrix;

public class FreeDrawPointInfo {

    public PointF point;

    public Matrix matrix;

    public FreeDrawPointInfo(float xPos, float yPos, Matrix matrix) {
        this.point = new PointF(xPos, yPos);
        this.matrix = new Matrix(matrix);
    }

    public FreeDrawPointInfo(PointF point, Matrix matrix) {
        this(point.xPos, point.yPos, matrix);
    }

    public FreeDrawPointInfo(PointF point, float[] matrix) {
        this.point = new PointF(point.xPos, point.yPos);
        this.matrix = new Matrix();
        if (matrix != null && matrix.length == 9) {
            this.matrix.setValues(matrix);
        }
    }

}
