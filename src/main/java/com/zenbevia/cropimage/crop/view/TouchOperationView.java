/*
 * Draws touch feedback over an image: either a circle drawable that follows the finger or, when
 * drawPath is set, a smoothed stroke path built from the moves. Callers feed events in the order
 * handleDown, handleMove (repeated), handleUp, and these set touchState, which onDraw reads to
 * decide what to paint. setCircleRadiusAndStrength sizes both the circle and the stroke, then
 * flashes a preview circle in the centre through showAndHide. TouchBeautyPreviewMinimap calls draw
 * on this view to paint the same feedback into its own translated canvas.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

public class TouchOperationView extends View {

    private final CircleDrawable circleDrawable;
    private final Paint pathPaint;
    private final Path path;
    /**
     * Given the path only in handleUp, so getPathLength and getPathPosition describe the last
     * completed stroke.
     */
    private final PathMeasure pathMeasure;
    /**
     * 30dp in pixels, for example 60 px at density 2; caps how much of the finger's distance from
     * the down point counts when placing a directional circle.
     */
    private final float arcMoveMaxDistance;
    /**
     * prevX0/prevY0 hold the last raw touch point, used as the next quad control point;
     * prevX1/prevY1 hold the end of the last segment, which is a midpoint.
     */
    private float prevX0, prevX1, prevY0, prevY1;
    private boolean drawPath;
    enum TouchState {
        TOUCH_DOWN,
        TOUCH_MOVE,
        TOUCH_NONE,
        TOUCH_PREVIEW
    }
    /**
     * onDraw paints nothing while this is TOUCH_NONE.
     */
    private TouchState touchState = TouchState.TOUCH_NONE;
    private RectF rect = new RectF();
    /**
     * Reused on each move to hold the circle's previous bounds without allocating.
     */
    private Rect oldBounds = new Rect();

    private float downX;

    private float downY;

    /**
     * Equal to arcMoveMaxDistance, so the offset computed in moveDrawable runs from minus that
     * distance up to 0.
     */
    private final float arcDistanceMargin;

    public TouchOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        circleDrawable = new CircleDrawable(context);

        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);

        path = new Path();
        pathMeasure = new PathMeasure();
        float density = context.getResources().getDisplayMetrics().density;
        arcMoveMaxDistance = 30 * density;
        arcDistanceMargin = arcMoveMaxDistance;
    }

    /**
     * For invalidating stroke drawings
     */
    private void invalidateWithPoints(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y) {
        // A zero-size rect on the first point is grown to cover the two ends and the control point
        // of the newest quad segment.
        rect.set(p1x, p1y, p1x, p1y);
        rect.union(p2x, p2y);
        rect.union(p3x, p3y);

        // The stroke extends half its width beyond its centre line, so the rect grows by that much
        // on every side.
        rect.inset(-pathPaint.getStrokeWidth() / 2, -pathPaint.getStrokeWidth() / 2);

        // The int cast truncates, so one pixel is added to right and bottom to keep partly covered
        // pixels dirty.
        invalidate((int)rect.left, (int)rect.top, (int)rect.right+1, (int)rect.bottom+1);
    }

    /**
     * Moves the drawable to the given point
     * @param drawable The drawable to move
     * @param x Center x position
     * @param y Center y position
     */
    private void moveDrawable(CircleDrawable drawable, int x, int y, boolean isDown) {
        //Get bounds
        int halfWidth = drawable.getIntrinsicWidth() / 2;
        int halfHeight = drawable.getIntrinsicHeight() / 2;

        //Direction changes for directional drawables
        int new_x = x, new_y = y;
        if(drawable.isDirectional()) {
            if(isDown) {
                downX = x;
                downY = y;
                // On down the angle resets to a fixed 315 degrees and the down point is recorded;
                // onDraw does not paint a directional circle until the first move.
                drawable.setAngle(315);
            } else {
                // Angle of the vector from the finger back to the down point. Example at density 2
                // (cap 60): finger 20 px right of the down point gives radians π, angle 360,
                // real_distance 20 - 60 = -40, so new_x = downX - (-1)(-40) = downX - 40. Once the
                // finger is 60 px or more away, real_distance is 0 and the circle stays on the
                // down point.
                double radians = Math.atan2(downY - y, downX - x);
                drawable.setAngle(180 + (float) Math.toDegrees(radians));

                float real_distance = Math.min(arcMoveMaxDistance,
                                    (float) Math.sqrt((downY - y) * (downY - y) + (downX - x) * (downX - x)))
                                    - arcDistanceMargin;
                new_x = (int)(downX - Math.cos(radians) * real_distance);
                new_y = (int)(downY - Math.sin(radians) * real_distance);

            }
        }
        //Save old location for invalidation
        drawable.copyBounds(oldBounds);

        // Centres the drawable on the chosen point using its intrinsic size.
        drawable.setBounds(new_x - halfWidth, new_y - halfHeight,
                           new_x + halfWidth, new_y + halfHeight);

        // Invalidates the old area so the previous circle is erased, and the new area so the
        // circle is drawn at its new position.
        invalidate(oldBounds.left, oldBounds.top, oldBounds.right, oldBounds.bottom);
        Rect newBounds = drawable.getBounds();
        invalidate(newBounds.left, newBounds.top, newBounds.right, newBounds.bottom);

        //Make sure the invalidation is propagated to parent views
        this.invalidateDrawable(circleDrawable);
    }

    /**
     * Animates the appearance of the circle, makes it appear and then
     * disappear after 1000 ms.
     */
    private void showAndHidePreviewCircle() {
        // TOUCH_PREVIEW makes onDraw paint the circle whatever drawPath or directionality is.
        touchState = TouchState.TOUCH_PREVIEW;

        // Passing isDown true centres the circle and, for a directional drawable, records the
        // centre as its down point.
        moveDrawable(circleDrawable, getWidth() / 2, getHeight() / 2, true);

        showAndHide(1000);
    }

    public float getPathLength() {
        return pathMeasure.getLength();
    }

    /**
     * Gets the position of the path at the specified distance parameter
     * @param distance Absolute distance
     */
    public void getPathPosition(float distance, float[] XY) {
        // Fills XY with the x and y at that distance along the measured path; the tangent is not
        // needed, so null is passed.
        pathMeasure.getPosTan(distance, XY, null);
    }

    /**
     * Handle a touch down event
     */
    public void handleDown(float curX, float curY) {
        touchState = TouchState.TOUCH_DOWN;
        downX = curX;
        downY = curY;

        // Path mode starts a fresh stroke here; both previous points are set to the touch point so
        // the first segment and its invalidation start from it.
        if(drawPath) {
            path.reset();
            path.moveTo(curX, curY);

            prevX0 = curX;
            prevY0 = curY;
            prevX1 = curX;
            prevY1 = curY;
        } else {
            moveDrawable(circleDrawable, (int) curX, (int) curY, true);
        }
    }

    /**
     * Handle a touch event
     * @return True if event has been handled
     */
    public boolean handleMove(float curX, float curY) {
        //The first move after a down switches to the move state
        if(touchState == TouchState.TOUCH_DOWN)
            touchState = TouchState.TOUCH_MOVE;

        if(drawPath) {
            // Each quad ends at the midpoint between the previous raw point and the current one,
            // with the previous raw point as control, so segments join smoothly. Example: previous
            // (0,0), current (10,4) gives end (5,2).
            float x1 = (prevX0 + curX) / 2.0f;
            float y1 = (prevY0 + curY) / 2.0f;
            path.quadTo(prevX0, prevY0, x1, y1);

            //Invalidate, but make sure we're also invalidating the extremes of the path
            invalidateWithPoints(prevX0, prevY0, x1, y1, prevX1, prevY1);

            prevX0 = curX;
            prevY0 = curY;
            prevX1 = x1;
            prevY1 = y1;
        } else {
            moveDrawable(circleDrawable, (int) curX, (int) curY, false);
        }

        return true;
    }

    public void handleUp(float curX, float curY) {
        touchState = TouchState.TOUCH_NONE;

        if(drawPath) {
            // Measuring happens only once the stroke is finished.
            pathMeasure.setPath(path, false);
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (touchState) {
            case TOUCH_DOWN:
            case TOUCH_MOVE:
                if(drawPath) {
                    canvas.drawPath(path, pathPaint);
                } else if(!circleDrawable.isDirectional()) {
                    circleDrawable.draw(canvas);
                } else if(touchState == TouchState.TOUCH_MOVE) {
                    circleDrawable.draw(canvas);
                }
                break;
            case TOUCH_PREVIEW:
                circleDrawable.draw(canvas);
                break;
        }
    }

    // Size of radius in pixels
    public void setCircleRadiusAndStrength(float radius, float strength) {
        circleDrawable.setRadiusAndStrength(radius, strength);

        // Stroke width is the circle's diameter, so a path stroke is as wide as the circle.
        pathPaint.setStrokeWidth(radius * 2);
        pathPaint.setColor(circleDrawable.getBrushColor());
        pathPaint.setAlpha(circleDrawable.getBrushAlpha());

        // Before layout the width is 0 and the preview would centre at (0,0), so it is deferred
        // with post.
        if(getWidth() > 0) {
            showAndHidePreviewCircle();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showAndHidePreviewCircle();
                }
            });
        }
    }

    public void setForceVisibility(int visibility) {
        // Clearing first stops a running fade, and the end listener then finds no animation and
        // leaves the new visibility alone.
        clearAnimation();
        setVisibility(visibility);
    }

    /**
     * With 1000 ms: a fade-in from 0 to 333 ms is added only when not already visible, then the
     * fade-out starts at 666 ms and lasts 333 ms.
     */
    public void showAndHide(int animationDuration) {
        AnimationSet animation = new AnimationSet(true);

        //Show if not shown
        if(getVisibility() != View.VISIBLE) {
            AlphaAnimation show = new AlphaAnimation(0.0f, 1.0f);
            show.setDuration(animationDuration/3);
            animation.addAnimation(show);
        }

        AlphaAnimation hide = new AlphaAnimation(1.0f, 0.0f);
        hide.setStartOffset(animationDuration*2/3);
        hide.setDuration(animationDuration/3);
        animation.addAnimation(hide);

        // Visible before starting so the fade is drawn; setting GONE at the end keeps the view
        // hidden once the alpha animation stops applying.
        setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //If animation has been cleared, don't set ourselves to GONE
                if(getAnimation() != null) {
                    setVisibility(View.GONE);
                }
            }
        });

        this.startAnimation(animation);
    }
}
