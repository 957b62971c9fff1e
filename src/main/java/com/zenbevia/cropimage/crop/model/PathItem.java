/*
 * Describes one drawing command of a vector shape: a command type plus its points, which the
 * type's buildPath replays onto an Android Path. Each enum constant reads its own fixed number of
 * points from the list, so the list must hold at least that many for the chosen type. The class is
 * Serializable, so a shape made of these items can be stored as plain Java objects.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Path;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PathItem implements Serializable {

    private static final long serialVersionUID = 8598026740610707689L;

    public enum PathType {

        /**
         * Cubic curve: points 1 and 2 are the control points and point 0 is the end point, so the
         * list needs three entries.
         */
        CC {
            @Override
            public void buildPath(Path path, List<PointItem> pointList) {
                PointItem pointItem0 = pointList.get(0);
                PointItem pointItem1 = pointList.get(1);
                PointItem pointItem2 = pointList.get(2);
                path.cubicTo(pointItem1.xPos, pointItem1.yPos, pointItem2.xPos, pointItem2.yPos, pointItem0.xPos, pointItem0.yPos);
            }
        },
        L {
            @Override
            public void buildPath(Path path, List<PointItem> pointList) {
                PointItem pointItem = pointList.get(0);
                path.lineTo(pointItem.xPos, pointItem.yPos);
            }
        },
        M {
            @Override
            public void buildPath(Path path, List<PointItem> pointList) {
                PointItem pointItem = pointList.get(0);
                path.moveTo(pointItem.xPos, pointItem.yPos);
            }
        },
        /**
         * Quadratic curve: point 1 is the control point and point 0 is the end point, so the list
         * needs two entries.
         */
        QC {
            @Override
            public void buildPath(Path path, List<PointItem> pointList) {
                PointItem pointItem0 = pointList.get(0);
                PointItem pointItem1 = pointList.get(1);
                path.quadTo(pointItem1.xPos, pointItem1.yPos, pointItem0.xPos, pointItem0.yPos);
            }
        },
        /**
         * Closes the current contour; the point list is not read and may be empty.
         */
        Z {
            @Override
            public void buildPath(Path path, List<PointItem> pointList) {
                path.close();
            }
        };

        public abstract void buildPath(Path path, List<PointItem> pointList);
    }

    public PathType pathType;

    public List<PointItem> pointList;

    public PathItem() {
    }

    public PathItem(PathType pathType, List<PointItem> pointList) {
        this.pathType = pathType;
        // Stores a new ArrayList with the same items, so later adds or removes on the caller's
        // list do not change this item.
        this.pointList = new ArrayList<PointItem>(pointList);
    }
}
