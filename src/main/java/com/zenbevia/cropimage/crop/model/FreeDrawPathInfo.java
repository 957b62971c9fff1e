/*
 * One freehand stroke: its points, a Path built from them, and the matrix in effect. The first
 * constructor copies each of these, so the caller may keep reusing its own objects.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public class FreeDrawPathInfo {

    public Path path;
    public ArrayList<PointF> pathList;
    public Matrix matrix;

    public FreeDrawPathInfo(Path path, Matrix matrix, ArrayList<PointF> pathList) {
        this.path = new Path(path);
        this.pathList = new ArrayList<PointF>(pathList);
        this.matrix = new Matrix(matrix);
    }

    public FreeDrawPathInfo(float[] matrixPara, ArrayList<PointF> pathList) {
        this.path = buildPath(pathList);
        this.pathList = new ArrayList<PointF>(pathList);
        this.matrix = new Matrix(matrix);
        // The values are applied only when exactly nine are given.
        if (matrixPara.length == 9) {
            this.matrix.setValues(matrixPara);
        }
    }

    public Path buildPath(ArrayList<PointF> pathList) {
        Path tmpPath = new Path();

        // A null or empty list yields an empty Path.
        if (pathList == null || pathList.isEmpty()) {
            return tmpPath;
        }

        for (PointF point : pathList) {
            if (tmpPath.isEmpty()) {
                // The zero-length lineTo makes the path non-empty, so a single point still yields
                // a drawable segment, and later points take the else branch instead of starting
                // new contours.
                tmpPath.moveTo(point.xPos, point.yPos);
                tmpPath.lineTo(point.xPos, point.yPos);
            } else {
                tmpPath.lineTo(point.xPos, point.yPos);
            }
        }
        return tmpPath;
    }
}
