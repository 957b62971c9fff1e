/*
 * Draws a free-form crop outline whose dots are joined by cubic curves instead of straight lines,
 * extending FreeDrawDotStrategy. Each segment ending at a dot gets two handles along the segment.
 * Their length is the segment divided by a divisor that grows when the path turns by more than 90
 * degrees. Each handle is then turned by half the turn at its end. makeDrawingPath and
 * drawPressedPath append these segments to Path objects for display through an identity matrix.
 * getCropPathItem returns them as PathItem lists mapped through a given crop matrix and ended with
 * a Z item. The shared matrix and pointList fields are scratch state reused across calls, and the
 * base divisor from setDivideValue is saved and restored with the instance state.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Bundle;

import com.zenbevia.cropimage.crop.model.PathItem;
import com.zenbevia.cropimage.crop.model.PointF;
import com.zenbevia.cropimage.crop.model.PointItem;

import java.util.ArrayList;
import java.util.List;

public class FreeDrawCurveStrategy extends FreeDrawDotStrategy {

    /**
     * Bundle keys written by onSaveInstanceState and read by onRestoreInstanceState; both sides
     * must use the same ones, or a restored state finds no dots or divisor.
     */
    private static final String PRAM_CURVE_POINT_INFO_SAVE_LIST = "paramCurvePointInfoSaveList";

    private static final String PRAM_CURVE_MID_POINT_INFO_SAVE_LIST = "paramCurveMidPointInfoSaveList";

    private static final String PRAM_CURVE_DEVIDE_VALUE = "paramCurveDevideValue";

    /**
     * Bounds for the base divisor; MIN_DVIDE_VALUE is also the default and the fallback on
     * restore. Larger values give shorter handles, since each handle is the segment vector divided
     * by the derived divisor.
     */
    public static final float MIN_DVIDE_VALUE = .0f;
    public static final float MAX_DIVDE_VALUE = 2f;

    /**
     * Base divisor read by all the divide formulas. At 0 they all return 0, or NaN for a zero gap,
     * so computeCurvePath leaves every handle on its endpoint and segments stay straight.
     */
    private float divideVal = MIN_DVIDE_VALUE;

    /**
     * Scratch matrix with two jobs: the identity crop matrix passed by the four-argument
     * makeCurvePath, and the handle rotation in computeCurvePath. computeCurve makes all its
     * getComputedPoint calls before computeCurvePath resets it, and that order must be kept.
     */
    private Matrix matrix = new Matrix();

    /**
     * Scratch list given to M and L items by makeCurvePath and cleared on reuse, so such an item's
     * points hold only until the next call; the drawing methods build each item into a Path at
     * once.
     */
    private List<PointItem> pointList = new ArrayList<PointItem>();

    private OnCurveEditorOpenListener curveEidtorOpenListener;

    public FreeDrawCurveStrategy(Context context) {
        super(context);

        // Turns off the inherited useMiddleDot flag; handles here are computed from the main dots
        // alone.
        useMiddleDot = false;
    }

    // Builds the cubic segment ending at the given main dot, using the neighbouring dots to shape the control points.
    private PathItem computeCurve(int paramsMainDotCount, int paramsMainDotIndex, PointF paramsMainDot,
            Matrix cropMatrix) {

        // middleDot is the start of this segment, the dot before the main dot; i1MainDotAngle is
        // the direction from it to the main dot, in degrees from -180 to 180.
        PointF middleDot = getComputedPoint(pointContainer.get(paramsMainDotIndex - 1), cropMatrix);
        float i1MainDotAngle = getAngle(paramsMainDot, middleDot);

        PointF leadMiddleDot;
        float prevMiddleDotConnectAngle = 0;
        boolean prev = false;
        // Incoming direction comes from two dots back. makeCurvePath treats index 0 and count-1 of
        // a closed outline as one position, so index 1 wraps to count-2.
        if (paramsMainDotIndex >= 2) {
            prev = true;
            leadMiddleDot = getComputedPoint(pointContainer.get(paramsMainDotIndex - 2), cropMatrix);
            prevMiddleDotConnectAngle = getAngle(middleDot, leadMiddleDot);
        }
        else if (paramsMainDotIndex == 1 && isFirstAndLastDotConnected) {
            prev = true;
            leadMiddleDot = getComputedPoint(pointContainer.get(paramsMainDotCount - 2), cropMatrix);
            prevMiddleDotConnectAngle = getAngle(middleDot, leadMiddleDot);
        }

        PointF nextMainDot;
        float nextMiddleDotConnectAngle = 0;
        boolean next = false;
        // Outgoing direction runs from the main dot to the next; the last dot of a closed outline
        // wraps to index 1 for the same reason. The prev and next flags tell computeCurvePath
        // which sides exist.
        if (paramsMainDotIndex < paramsMainDotCount - 1) {
            next = true;
            nextMainDot = getComputedPoint(pointContainer.get(paramsMainDotIndex + 1), cropMatrix);
            nextMiddleDotConnectAngle = getAngle(nextMainDot, paramsMainDot);
        }
        else if (paramsMainDotIndex == paramsMainDotCount - 1 && isFirstAndLastDotConnected) {
            next = true;
            nextMainDot = getComputedPoint(pointContainer.get(1), cropMatrix);
            nextMiddleDotConnectAngle = getAngle(nextMainDot, paramsMainDot);
        }

        return computeCurvePath(paramsMainDot, middleDot, i1MainDotAngle, prevMiddleDotConnectAngle,
                nextMiddleDotConnectAngle, prev, next);
    }

    /**
     * Returns a CC item for the segment from middleDot to the main dot. Each handle starts
     * 1/divisor of the segment vector from its endpoint. It is then rotated about that endpoint by
     * half the turn between the current direction and the neighbouring one.
     */
    private PathItem computeCurvePath(PointF paramsMainDot, PointF middleDot, float i1MainDotAngle,
            float prevMiddleDotConnectAngle, float nextMiddleDotConnectAngle, boolean prev, boolean next) {

        // Both divisors are computed even when a neighbour is missing; the prev and next flags
        // below decide which ones count.
        float prevDivideValue = getDivideValue(i1MainDotAngle, prevMiddleDotConnectAngle);

        float angle1 = getComputedPrevAngle(i1MainDotAngle, i1MainDotAngle);

        float angle2 = getComputedRelationAngle(i1MainDotAngle, prevMiddleDotConnectAngle);

        // The average is the midpoint between the current direction and the unwrapped incoming
        // one, so prevRotateAngle is half the turn. Example: current 0 and incoming 40 give 20.
        angle1 = (angle1 + angle2) / 2;

        float prevRotateAngle = angle1 - i1MainDotAngle;

        float nextDividValue = getDivideValue(nextMiddleDotConnectAngle, i1MainDotAngle);

        angle1 = getComputedPrevAngle(i1MainDotAngle, nextMiddleDotConnectAngle);
        angle2 = getComputedRelationAngle(i1MainDotAngle, nextMiddleDotConnectAngle);

        // Same for the outgoing side. Example: current 0 and outgoing -60 give an average of -30,
        // so nextRotateAngle is -30.
        angle1 = (angle1 + angle2) / 2;

        float nextRotateAngle = angle1 - i1MainDotAngle;

        // A two-sided segment uses the larger divisor, so both handles get the shorter length. A
        // side with no neighbour gets no rotation, and the other side's divisor is used. With
        // neither side the prev divisor is kept, because its assignment runs last.
        float divideVal = Math.max(prevDivideValue, nextDividValue);

        if (!prev) {
            prevRotateAngle = 0;
            divideVal = nextDividValue;
        }
        if (!next) {
            nextRotateAngle = 0;
            divideVal = prevDivideValue;
        }

        float dividedX = paramsMainDot.xPos - middleDot.xPos;
        float dividedY = paramsMainDot.yPos - middleDot.yPos;

        // Defaults put each handle on its own endpoint, which keeps the segment straight when the
        // divisor is 0 or NaN.
        float prevMapPoints[] = new float[] { middleDot.xPos, middleDot.yPos };
        float nextMapPoints[] = new float[] { paramsMainDot.xPos, paramsMainDot.yPos };

        // NaN comes from 0*90/0; an infinite divisor (zero gap with a positive base) also shrinks
        // both handles onto their endpoints. Example: middle (0,0), main (12,0), divisor 4, no
        // rotation: handles at (3,0) and (9,0).
        if (divideVal != 0 && !Float.isNaN(divideVal)) {

            matrix.reset();
            // Rotating about the handle's own endpoint changes only its direction, not its
            // distance from that endpoint.
            matrix.postRotate(prevRotateAngle, middleDot.xPos, middleDot.yPos);

            prevMapPoints[0] = middleDot.xPos + dividedX / divideVal;
            prevMapPoints[1] = middleDot.yPos + dividedY / divideVal;

            matrix.mapPoints(prevMapPoints);

            matrix.reset();
            matrix.postRotate(nextRotateAngle, paramsMainDot.xPos, paramsMainDot.yPos);

            nextMapPoints[0] = paramsMainDot.xPos - dividedX / divideVal;
            nextMapPoints[1] = paramsMainDot.yPos - dividedY / divideVal;

            matrix.mapPoints(nextMapPoints);
        }

        // pointList is a shared field that is given a fresh list on every call, so the returned
        // item keeps its own points.
        pointList = new ArrayList<PointItem>();
        // Point order: end dot, then the handle near middleDot, then the handle near the main dot.
        pointList.add(new PointItem(paramsMainDot.xPos, paramsMainDot.yPos));
        pointList.add(new PointItem(prevMapPoints[0], prevMapPoints[1]));
        pointList.add(new PointItem(nextMapPoints[0], nextMapPoints[1]));

        return new PathItem(PathItem.PathType.CC, pointList);
    }

    private float getComputedPrevAngle(float mainDotAngle, float paramsMiddleDotAngle) {

        float computedAngle = mainDotAngle;
        if (mainDotAngle > 90 && paramsMiddleDotAngle < -90 && mainDotAngle < -90 && paramsMiddleDotAngle > 90) {
            computedAngle = mainDotAngle - 360;
        }
        return computedAngle;
    }

    /**
     * Shifts the neighbour direction by 360 in set cases so that its average with mainDotAngle
     * falls between the two. Example: main -170 and neighbour 170 are 20 apart across the ±180
     * seam. Here 170 becomes -190 and the average is -180, where plain averaging would give 0.
     */
    private float getComputedRelationAngle(float mainDotAngle, float paramsMiddleDotAngle) {

        if (isLeftQuadrant(mainDotAngle, paramsMiddleDotAngle)) {
            paramsMiddleDotAngle = paramsMiddleDotAngle - 360;
        }
        else if (isAcrossQuadrant(mainDotAngle, paramsMiddleDotAngle)) {
            if (paramsMiddleDotAngle - mainDotAngle > 180) paramsMiddleDotAngle = paramsMiddleDotAngle - 360;
        }
        else if (isReversedAcrossQuadrant(mainDotAngle, paramsMiddleDotAngle)) {
            if (mainDotAngle - paramsMiddleDotAngle > 180) paramsMiddleDotAngle = paramsMiddleDotAngle + 360;
        }
        return paramsMiddleDotAngle;
    }

    /**
     * The first argument is always the later direction: the current one for the incoming side, the
     * outgoing one for the next side. The branches chosen by the two signs cover every sign pair,
     * zeros included. Each measures how far the later direction lies from the exact reverse of the
     * earlier one. It raises the divisor by 90/gap when that gap is under 90, so sharper turns get
     * shorter handles.
     */
    private float getDivideValue(float i1MainDotAngle, float prevMiddleDotAngle) {

        float divideVal = this.divideVal;
        if (i1MainDotAngle < 0 && prevMiddleDotAngle > 0) {
            divideVal = getAcrossDivideValue(i1MainDotAngle, prevMiddleDotAngle);
        }
        else if (i1MainDotAngle >= 0 && prevMiddleDotAngle >= 0) {
            divideVal = getBottomQuadrantDivideValue(i1MainDotAngle, prevMiddleDotAngle);
        }
        else if (i1MainDotAngle > 0 && prevMiddleDotAngle < 0) {

            divideVal = getReversedAcrossDivideValue(i1MainDotAngle, prevMiddleDotAngle);
        }
        else if (i1MainDotAngle <= 0 && prevMiddleDotAngle <= 0) {
            divideVal = getTopQuadrantDivideValue(i1MainDotAngle, prevMiddleDotAngle);
        }

        return divideVal;
    }

    /**
     * gapFromReverse is an angle in degrees: how far this direction is from the exact reverse of
     * the previous one. Under 90 the divisor grows by 90/gapFromReverse. For example, -10 and -150
     * give 40, so a divideVal of 2 becomes 4.5.
     */
    private float getTopQuadrantDivideValue(float i1MainDotAngle, float prevMiddleDotAngle) {
        float divideVal = this.divideVal;
        if (i1MainDotAngle > prevMiddleDotAngle) {
            float gapFromReverse = Math.abs(i1MainDotAngle - (prevMiddleDotAngle + 180));
            if (gapFromReverse < 90) {
                divideVal = (this.divideVal * 90) / gapFromReverse;
            }
        }
        else {
            float gapFromReverse = Math.abs(i1MainDotAngle + 180 - prevMiddleDotAngle);
            if (gapFromReverse < 90) {
                divideVal = (this.divideVal * 90) / gapFromReverse;
            }
        }
        return divideVal;
    }

    /**
     * Both directions 0 or above. Example: 30 and 170 give a gap of |30 - (170 - 180)| = 40, so a
     * base of 2 becomes 4.5; 170 and 30 also give 40 through the first branch.
     */
    private float getBottomQuadrantDivideValue(float i1MainDotAngle, float prevMiddleDotAngle) {
        float divideVal = this.divideVal;
        if (i1MainDotAngle > prevMiddleDotAngle) {
            float gapFromReverse = Math.abs(i1MainDotAngle - 180 - prevMiddleDotAngle);
            if (gapFromReverse < 90) {
                divideVal = (this.divideVal * 90) / gapFromReverse;
            }
        }
        else {
            float gapFromReverse = Math.abs(i1MainDotAngle - (prevMiddleDotAngle - 180));
            if (gapFromReverse < 90) {
                divideVal = (this.divideVal * 90) / gapFromReverse;
            }
        }
        return divideVal;
    }

    /**
     * Later direction positive, earlier negative. The reverse of the earlier one is that angle +
     * 180. Example: 170 and -30 give a gap of 20, so a base of 2 becomes 9.
     */
    private float getReversedAcrossDivideValue(float i1MainDotAngle, float prevMiddleDotAngle) {
        float divideVal = this.divideVal;
        float gapFromReverse = Math.abs(i1MainDotAngle - (180 + prevMiddleDotAngle));
        if (gapFromReverse < 90) {
            divideVal = (this.divideVal * 90) / gapFromReverse;
        }

        return divideVal;
    }

    /**
     * Later direction negative, earlier positive. The reverse is that angle - 180. Example: -170
     * and 30 give |-170 + 150| = 20, so a base of 2 becomes 9.
     */
    private float getAcrossDivideValue(float i1MainDotAngle, float prevMiddleDotAngle) {

        float divideVal = this.divideVal;
        float gapFromReverse;
        gapFromReverse = Math.abs(i1MainDotAngle - (prevMiddleDotAngle - 180));
        if (gapFromReverse < 90) {
            divideVal = (this.divideVal * 90) / gapFromReverse;
        }

        return divideVal;
    }

    /**
     * True when the two directions lie on opposite sides of the ±180 seam, one below -90 and the
     * other above 90.
     */
    private boolean isLeftQuadrant(float i1MainDotAngle, float paramsMiddleDotAngle) {
        return i1MainDotAngle < -90 && paramsMiddleDotAngle > 90 || i1MainDotAngle > 90 && paramsMiddleDotAngle < -90;
    }

    private boolean isReversedAcrossQuadrant(float i1MainDotAngle, float paramsMiddleDotAngle) {
        return i1MainDotAngle > 90 && paramsMiddleDotAngle >= -90 || i1MainDotAngle <= 90 && paramsMiddleDotAngle < -90;
    }

    private boolean isAcrossQuadrant(float i1MainDotAngle, float paramsMiddleDotAngle) {
        return i1MainDotAngle < -90 && paramsMiddleDotAngle <= 90 || i1MainDotAngle >= -90 && paramsMiddleDotAngle >= 90;
    }

    /**
     * Direction of the vector from desPoint to originPoint in degrees, -180 to 180, from atan2.
     * Example: desPoint (0,0) and originPoint (0,5) give 90.
     */
    private float getAngle(PointF originPoint, PointF desPoint) {
        float x = originPoint.xPos - desPoint.xPos;
        float y = originPoint.yPos - desPoint.yPos;

        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    @Override
    protected void makeDrawingPath() {

        // Rebuilt from scratch on each call; the four-argument makeCurvePath reads the
        // neighbouring dots through an identity matrix.
        drawingPath.reset();

        PathItem lastPathItem = null;
        int cropAreaVertexCount = pointContainer.size();
        PointF currentPointF;
        for (int index = 0; index < cropAreaVertexCount; index++) {
            currentPointF = getComputedPoint(pointContainer.get(index));

            // Which item comes back depends on whether drawingPath is empty at this moment, so
            // items must be built into it one by one, in dot order.
            lastPathItem = makeCurvePath(drawingPath, cropAreaVertexCount, index, currentPointF);

            lastPathItem.pathType.buildPath(drawingPath, lastPathItem.pointList);

            // A move item is also built as an L with the same point. Later calls branch on
            // path.isEmpty(), so what these two builds leave in the path decides whether the next
            // dot starts a figure again.
            if (lastPathItem.pathType == PathItem.PathType.M) {
                PathItem.PathType.L.buildPath(drawingPath, lastPathItem.pointList);
            }
        }
    }

    private PathItem makeCurvePath(Path path, int paramsMainDotCount, int paramsMainDotIndex, PointF paramsMainDot) {
        // Reset on every call because computeCurvePath overwrites this same matrix with a
        // rotation.
        matrix.reset();
        return makeCurvePath(path, paramsMainDotCount, paramsMainDotIndex, paramsMainDot, matrix);
    }

    private PathItem makeCurvePath(Path path, int paramsMainDotCount, int paramsMainDotIndex, PointF paramsMainDot,
            Matrix cropMatrix) {
        PathItem lastPathItem;
        // A non-null empty path means nothing is drawn yet, so this dot becomes the start;
        // getCropPathItem passes null to skip this branch and adds its own start.
        if (path != null && path.isEmpty()) {
            pointList.clear();
            pointList.add(new PointItem(paramsMainDot.xPos, paramsMainDot.yPos));

            lastPathItem = new PathItem(PathItem.PathType.M, pointList);
        }
        else {
            int currentMainIndex = paramsMainDotIndex;
            // On a closed outline index 0 is handled as the last index, so its segment comes from
            // the dot at size-2 and its neighbours wrap.
            if (currentMainIndex == 0 && isFirstAndLastDotConnected) currentMainIndex = pointContainer.size() - 1;

            // Curves need at least three dots; with fewer, or for index 0 of an open outline, the
            // dot is joined by a straight L item.
            if (paramsMainDotCount < 3 || currentMainIndex < 1) {
                pointList.clear();
                pointList.add(new PointItem(paramsMainDot.xPos, paramsMainDot.yPos));

                lastPathItem = new PathItem(PathItem.PathType.L, pointList);
            }
            else {
                lastPathItem = computeCurve(paramsMainDotCount, currentMainIndex, paramsMainDot, cropMatrix);
            }
        }

        return lastPathItem;
    }

    @Override
    public List<PathItem> getCropPathItem(Matrix cropMatrix) {
        // Points are mapped through cropMatrix. Example: four dots give M, three CC items and Z;
        // one dot gives only M, and no dots give an empty list. The M and Z lists are new, and
        // each CC item gets a fresh list. With exactly two dots the second item is an L holding
        // the shared pointList.
        List<PathItem> pathItems = new ArrayList<PathItem>();

        PathItem lastPathItem;
        int cropAreaVertexCount = pointContainer.size();
        PointF currentPointF;
        for (int index = 0; index < cropAreaVertexCount; index++) {
            currentPointF = getComputedPoint(pointContainer.get(index), cropMatrix);

            if (pathItems.isEmpty()) {
                ArrayList<PointItem> pointList = new ArrayList<PointItem>();
                pointList.add(new PointItem(currentPointF.xPos, currentPointF.yPos));

                lastPathItem = new PathItem(PathItem.PathType.M, pointList);
                pathItems.add(lastPathItem);
            }
            else {
                // Passing null skips the empty-path branch; index 0 never reaches makeCurvePath
                // here, because the M item above covers it.
                pathItems.add(makeCurvePath(null, cropAreaVertexCount, index, currentPointF, cropMatrix));

                // close the path after the last main dot
                if (index == cropAreaVertexCount - 1) {
                    PathItem lastPathItem2;
                    ArrayList<PointItem> pointList2 = new ArrayList<PointItem>();
                    pointList2.add(new PointItem(currentPointF.xPos, currentPointF.yPos));

                    lastPathItem2 = new PathItem(PathItem.PathType.Z, pointList2);
                    pathItems.add(lastPathItem2);
                }
            }
        }

        return pathItems;
    }

    @Override
    protected void drawPressedPath(Canvas canvas) {

        // Only a pressed main dot with a valid index gets a highlight.
        if (this.hitInfo.type != HitType.MAIN_DOT || this.hitInfo.index == -1) {
            return;
        }
        // A curve ending at dot i reads dots i-2 to i+1, so pressing dot h changes the segments
        // ending at h-1 to h+2. The highlight runs from h-2 to h+2, appended in dot order. The
        // first item built into the empty path becomes its start.
        pressedDrawingPath.reset();

        makePrevPressedPath();
        int cropAreaVertexCount = pointContainer.size();
        PathItem pathItem = makeCurvePath(pressedDrawingPath, cropAreaVertexCount, this.hitInfo.index,
                getComputedPoint(pointContainer.get(this.hitInfo.index)));
        pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
        makeNextPressedPath();
        canvas.drawPath(pressedDrawingPath, relatedLinePaint);
    }

    private void makePrevPressedPath() {
        PathItem pathItem;
        int cropAreaVertexCount = pointContainer.size();
        // First the dot two before the pressed one, as the start of the highlight.
        if (this.hitInfo.index - 2 >= 0) {

            pathItem = makeCurvePath(pressedDrawingPath, cropAreaVertexCount, this.hitInfo.index - 2,
                    getComputedPoint(pointContainer.get(this.hitInfo.index - 2)));
            pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
        }
        else if (isFirstAndLastDotConnected) {

            // On a closed outline index 0 and the last index share a position, so the dots two
            // before index 0 and 1 are size-3 and size-2.
            if (this.hitInfo.index == 0) {
                pathItem = makeCurvePath(pressedDrawingPath, cropAreaVertexCount, cropAreaVertexCount - 3,
                        getComputedPoint(pointContainer.get(cropAreaVertexCount - 3)));
                pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
            }
            else if (this.hitInfo.index == 1) {
                pathItem = makeCurvePath(pressedDrawingPath, cropAreaVertexCount, cropAreaVertexCount - 2,
                        getComputedPoint(pointContainer.get(cropAreaVertexCount - 2)));
                pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
            }
        }

        // Then the dot just before the pressed one, wrapping to size-2 for index 0 on a closed
        // outline.
        if (this.hitInfo.index - 1 >= 0) {
            pathItem = makeCurvePath(pressedDrawingPath, cropAreaVertexCount, this.hitInfo.index - 1,
                    getComputedPoint(pointContainer.get(this.hitInfo.index - 1)));
            pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
        }
        else if (isFirstAndLastDotConnected) {
            if (this.hitInfo.index == 0) {
                pathItem = makeCurvePath(pressedDrawingPath, cropAreaVertexCount, cropAreaVertexCount - 2,
                        getComputedPoint(pointContainer.get(cropAreaVertexCount - 2)));
                pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
            }
        }
    }

    private void makeNextPressedPath() {
        PathItem pathItem;
        int cropAreaVertexCount = pointContainer.size();
        // Appends the segments ending at h+1 and h+2.
        if (this.hitInfo.index + 1 < cropAreaVertexCount) {
            pathItem = makeCurvePath(pressedDrawingPath, cropAreaVertexCount, this.hitInfo.index + 1,
                    getComputedPoint(pointContainer.get(this.hitInfo.index + 1)));
            pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
        }

        if (this.hitInfo.index + 2 < cropAreaVertexCount) {
            pathItem = makeCurvePath(pressedDrawingPath, cropAreaVertexCount, this.hitInfo.index + 2,
                    getComputedPoint(pointContainer.get(this.hitInfo.index + 2)));
            pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
        }
        else {
            if (isFirstAndLastDotConnected) {
                // After size-1 comes dot 1 on a closed outline, since size-1 and 0 share a
                // position; so pressing size-2 also adds the segment ending at dot 1.
                if (this.hitInfo.index == cropAreaVertexCount - 2) {
                    pathItem = makeCurvePath(pressedDrawingPath, cropAreaVertexCount, 1,
                            getComputedPoint(pointContainer.get(1)));
                    pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
                }
            }
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Dots go through the parent's state handling under this class's keys. divideVal falls
        // back to the minimum, giving straight segments, when the bundle has none.
        onRestoreInstanceState(savedInstanceState, PRAM_CURVE_POINT_INFO_SAVE_LIST,
                PRAM_CURVE_MID_POINT_INFO_SAVE_LIST);

        divideVal = savedInstanceState.getFloat(PRAM_CURVE_DEVIDE_VALUE, MIN_DVIDE_VALUE);
    }

    public void onSaveInstanceState(Bundle outState) {
        // Written under the same keys that onRestoreInstanceState reads.
        onSaveInstanceState(outState, PRAM_CURVE_POINT_INFO_SAVE_LIST, PRAM_CURVE_MID_POINT_INFO_SAVE_LIST);

        outState.putFloat(PRAM_CURVE_DEVIDE_VALUE, divideVal);
    }

    public void setDivideValue(float divideVal) {
        // Stored as given, without clamping to the MIN and MAX constants. The divide formulas read
        // this field, so the value applies the next time a path or item list is built.
        this.divideVal = divideVal;
    }

    protected boolean connectMainDot(float x, float y) {
        // The listener is told only when the parent reports a connection; the parent's result is
        // returned unchanged.
        boolean connected = super.connectMainDot(x, y);
        if (connected && curveEidtorOpenListener != null) {
            curveEidtorOpenListener.open();
        }
        return connected;
    }

    /**
     * Null is allowed; connectMainDot checks for it before calling open.
     */
    public void setOnCurveEditorOpenListener(OnCurveEditorOpenListener curveEidtorOpenListener) {
        this.curveEidtorOpenListener = curveEidtorOpenListener;
    }

    /**
     * Called from connectMainDot after the parent reports a successful connection.
     */
    public interface OnCurveEditorOpenListener {
        void open();
    }
}
