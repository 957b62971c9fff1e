/*
 * Holds the transform state of a shape crop: base and supplementary view matrices inherited from
 * CropDisplayInfo, a main and a draw matrix, the crop rectangle, a rotation angle and two flip
 * flags. build turns a saved instance's float arrays back into matrices and passes them to the
 * constructor, which copies every matrix and the rectangle.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * 形状裁剪的加工信息
 */
public class ShapeCropDisplayInfo extends CropDisplayInfo {
    public float absRotateAngle = 0f;
    public RectF cropRect;
    public boolean isHorizontalFlip = false;
    public boolean isVerticalFlip = false;
    public Matrix mainMatrix;
    public Matrix drawMatrix;

    public ShapeCropDisplayInfo(Matrix viewBaseMatrix,
                                Matrix viewSuppMatrix,
                                Matrix mainMatrix,
                                Matrix drawMatrix,
                                RectF cropRect,
                                float absRotateAngle,
                                boolean isHorizontalFlip,
                                boolean isVerticalFlip) {

        // Copying into new Matrix and RectF objects means later changes to the caller's objects do
        // not alter this info.
        this.baseMatrix = new Matrix(viewBaseMatrix);
        this.suppMatrix = new Matrix(viewSuppMatrix);

        this.mainMatrix = new Matrix(mainMatrix);
        this.drawMatrix = new Matrix(drawMatrix);

        this.cropRect = new RectF(cropRect);

        this.absRotateAngle = absRotateAngle;
        this.isHorizontalFlip = isHorizontalFlip;
        this.isVerticalFlip = isVerticalFlip;

    }

    public static ShapeCropDisplayInfo build(CropDisplayInfoSaveInstance saveInstance) {
        Matrix baseMatrix = new Matrix();
        // setValues reads the nine values of a 3x3 matrix in row order, so each saved array needs
        // at least nine entries.
        baseMatrix.setValues(saveInstance.viewBaseMatrixValues);
        Matrix suppMatrix = new Matrix();
        suppMatrix.setValues(saveInstance.viewSuppMatrixValues);
        Matrix mainMatrix = new Matrix();
        mainMatrix.setValues(saveInstance.mainMatrixValues);
        Matrix drawMatrix = new Matrix();
        drawMatrix.setValues(saveInstance.drawMatrixValues);

        // The rectangle is passed as is; the constructor makes the copy.
        RectF cropRect = saveInstance.cropRect;

        return new ShapeCropDisplayInfo(baseMatrix,
                suppMatrix,
                mainMatrix,
                drawMatrix,
                cropRect,
                saveInstance.absRotateAngle,
                saveInstance.isHorizontalFlip,
                saveInstance.isVerticalFlip);
    }

}
