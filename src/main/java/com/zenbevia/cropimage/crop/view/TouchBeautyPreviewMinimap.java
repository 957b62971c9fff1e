package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbevia.cropimage.crop.helper.AlphaAnimationHelper;

/**
 * Minimap that shows up when image is being touched as user is modifying the content of the image.
 * This minimap is used to easier pinpoint the exact region in the image where the user is making
 * change.
 */
public class TouchBeautyPreviewMinimap extends View {

    // Position of current minimap
    enum Position {
        TOP_LEFT,
        TOP_RIGHT,
    }

    // Image view that is currently being touched
    protected ImageView sourceImageView;

    // Current view of the image
    protected final Matrix imageMatrix = new Matrix();

    // Length of one side of the square minimap
    protected final int minimapLength;

    // Length of half a size
    protected final float minimapHalfLength;

    // Current position of minimap
    private Position currentPosition = Position.TOP_LEFT;

    // Cache
    private float[] tempXY = new float[2];

    // Border paint
    private Paint borderPaint = new Paint();

    // Current bounding rect in screen coordinates of this view
    private Rect boundsInScreen = new Rect();

    // Background color used for filling in view
    private int bgColor;

    // Runnable to hide minimap
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            AlphaAnimationHelper.show(TouchBeautyPreviewMinimap.this, false, true, 300);
        }
    };

    // Finger pos. Initialized to top left, so that initial position is TOP_RIGHT
    private float fingerX, fingerY;

    private volatile boolean bAnimationing = false;

    // Runnable to show minimap
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(VISIBLE);
            // If the finger is over the minimap's current corner, the minimap swaps sides so it
            // does not cover the touched area. boundsInScreen is in the parent's coordinates, like
            // the finger position.
            if (isTouchOverMinimap((int) fingerX, (int) fingerY)) {
                moveToNextPosition();
            } else {
                invalidate();
            }
        }
    };

    protected float previewX;

    protected float previewY;

    private TouchOperationView touchOperationView;

    public TouchBeautyPreviewMinimap(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Determine size of minimap based on screen dimensions
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Side is 30% of the shorter screen edge, e.g. 1080x1920 gives 324 px, so
        // minimapHalfLength is 162.
        minimapLength = (int) (0.3 * Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
        minimapHalfLength = minimapLength / 2.0f;

        // Setup bounds which is just the view's bounds
        boundsInScreen.set(0, 0, minimapLength, minimapLength);

        // Init background color
        bgColor = Color.GRAY;

        // Setup border paint
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(30);
    }

    /**
     * Test if a point is within minimap bounds in screen space
     *
     * @param x x position of point in screen space
     * @param y y position of point in screen space
     */
    private boolean isTouchOverMinimap(int x, int y) {
        return boundsInScreen.contains(x, y);
    }

    /**
     * Sets up the placement of this minimap to the left of the image
     */
    private void moveToLeft() {
        // The alignment rule only takes effect when the parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                boundsInScreen.width(), boundsInScreen.height());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        setLayoutParams(layoutParams);
        setBoundsInScreen(Position.TOP_LEFT);
    }

    /**
     * Sets up the placement of this minimap to the right of the image
     */
    private void moveToRight() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                boundsInScreen.width(), boundsInScreen.height());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setLayoutParams(layoutParams);
        setBoundsInScreen(Position.TOP_RIGHT);
    }

    /**
     * Positions the minimap based on the specified position
     */
    private void setBoundsInScreen(Position position) {
        // Requires the view to be attached to a View parent. TOP_RIGHT bounds use the parent's
        // width at call time, so they go stale if the parent is resized later.
        int parentWidth = ((View) getParent()).getWidth();
        switch (position) {
            case TOP_LEFT:
                boundsInScreen.set(0, 0, minimapLength, minimapLength);
                break;
            case TOP_RIGHT:
                boundsInScreen.set(parentWidth - minimapLength, 0, parentWidth, minimapLength);
                break;
        }
        currentPosition = position;
    }

    /**
     * Hides this minimap
     */
    public void hide() {
        // Redraw once more, then hide this view after a short delay
        invalidate();

        removeCallbacks(showRunnable);
        removeCallbacks(hideRunnable);
        // The view keeps drawing for 300 ms before the hide runnable starts the fade.
        postDelayed(hideRunnable, 300);
    }

    public void hideImmediately() {
        removeCallbacks(showRunnable);
        removeCallbacks(hideRunnable);
        // Unlike hide(), this skips the redraw and the fade.
        setVisibility(GONE);
    }

    /**
     * Moves the minimap to the next position, effectively swapping positions from left to right or
     * right to left
     */
    public void moveToNextPosition() {
        // Requests are ignored while a swap is animating. The flag is only set once the animation
        // actually starts.
        if (bAnimationing) return;
        float distanceX = 0;
        // Don't care about top as it stays fixed, so only care about x
        View parent = (View) getParent();
        if (currentPosition == Position.TOP_LEFT) {
            // Example: parent 1080 px and minimap 324 px give a slide of 756 px to the right.
            distanceX = parent.getWidth() - boundsInScreen.width(); // Distance from TOP_LEFT is parent width - minimap width
        } else if (currentPosition == Position.TOP_RIGHT) {
            distanceX = -(parent.getWidth() - boundsInScreen.width()); // Distance from TOP_RIGHT is parent width - minimap width
        }

        //Animation only considers X (Y does not move)
        TranslateAnimation translateAnimation =
                new TranslateAnimation(0, distanceX, 0, 0);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bAnimationing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);
                // The translation only moves the drawing; the real move happens here by swapping
                // layout params, and clearAnimation then drops the translation so the view is not
                // shifted twice.
                if (currentPosition == Position.TOP_LEFT) {
                    moveToRight();
                } else if (currentPosition == Position.TOP_RIGHT) {
                    moveToLeft();
                }

                clearAnimation();
                bAnimationing = false;
            }
        });
        startAnimation(animationSet);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Fill in background
        canvas.drawColor(bgColor);

        if (sourceImageView != null) {
            canvas.save();

            // Position the image such that the current preview position is relative to the upper left
            // corner of the view, then overlay in the center of the view
            canvas.translate(-previewX + minimapHalfLength, -previewY + minimapHalfLength);

            // Draw image
            Drawable imageDrawable = sourceImageView.getDrawable();
            if (imageDrawable != null) {
                canvas.save();
                // The source image is drawn through its own view matrix, while touch operations
                // are drawn without it, in the same coordinates as the preview point.
                canvas.concat(imageMatrix);
                imageDrawable.draw(canvas);
                canvas.restore();
            }

            // Draw touch operations (circle)
            if (touchOperationView != null) {
                touchOperationView.draw(canvas);
            }

            canvas.restore();

            // Draw border
            canvas.drawRect(0, 0, minimapLength, minimapLength, borderPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always a fixed square, ignoring the parent's measure specs.
        setMeasuredDimension(minimapLength, minimapLength);
    }

    /**
     * Sets the current finger position in the parent view's coordinate system
     *
     * @param fingerX The x position in the parent view's x coordinate system where the user's finger
     *                is
     * @param fingerY The y position in the parent view's y coordinate system where the user's finger
     *                is
     */
    public void setFingerPosition(float fingerX, float fingerY) {
        this.fingerX = fingerX;
        this.fingerY = fingerY;
    }

    /**
     * Sets the current source image view matrix. This is used to track transformations of the
     * original source image view on the minimap
     *
     * @param matrix The new image view matrix
     */
    public void setMatrix(Matrix matrix) {
        imageMatrix.set(matrix);
    }

    /**
     * Sets the image view of the currently touched image view, which is used as the source for
     * the minimap
     */
    public void setSourceImageView(ImageView sourceImageView) {
        this.sourceImageView = sourceImageView;
    }

    public void setTouchOperationView(TouchOperationView view) {
        this.touchOperationView = view;
    }

    /**
     * Shows the minimap focused on the given position
     *
     * @param x The x position in parent view's coordinate system at which the zoomed image focuses
     *          on
     * @param y The y position in parent view's coordinate system at which the zoomed image focuses
     *          on
     * @param delay Delay before showing; -1 only updates an already visible minimap
     */
    public void show(float x, float y, long delay) {
        this.previewX = x;
        this.previewY = y;
        // With delay -1 the preview position is stored but nothing is shown or redrawn while the
        // minimap is hidden.
        if (delay == -1 && getVisibility() != View.VISIBLE) return;

        if (delay > 0) {
            // A positive delay first cancels any running animation on this view, such as a fade or
            // a side swap.
            clearAnimation();
        }

        // Removing both callbacks keeps at most one show or hide pending, so a late runnable
        // cannot undo a newer request.
        removeCallbacks(showRunnable);
        removeCallbacks(hideRunnable);
        // An already visible minimap is updated at once, whatever the delay.
        if (delay == 0 || getVisibility() == View.VISIBLE) {
            showRunnable.run();
        } else {
            postDelayed(showRunnable, delay);
        }
    }

}
