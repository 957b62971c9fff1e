/*
 * An abstract container view wraps one content view from a subclass with four corner controls
 * (delete at top right, drag icon at bottom right, orientation at top left, and a touch target
 * over the drag corner) and draws a bounds frame around them. initialize runs from the constructor
 * and builds, in order, the content view, the controls, the subclass hook and the two gesture
 * detectors. The element's own touch events go through onTouch: two-finger pinches scale it, and
 * one-finger drags either translate it or, while the drag corner is pressed, rotate and scale it
 * around its center. restoreDominateElement and recordDominateElement convert between the view
 * state and a DominateItem whose sizes and positions are fractions of the datum size.
 */
package com.selritra.drunbility.ui.widget.dominatewidget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.selritra.drunbility.Constants;
import com.selritra.drunbility.R;
import com.selritra.drunbility.model.DominateItem;
import com.selritra.drunbility.utils.MathUtils;
import com.selritra.lehopay.utils.Verify;

/**
 * View of Controlling what can be done,like rotate,scale,move,etc.
 */
public abstract class BaseDominateElement extends AbsDominateElement implements View.OnClickListener {

    private static final String TAG = "BaseDominateElement";

    // View's GONE/VISIBLE and DominateElement's are both inherited, so the simple names are made
    // unambiguous here (the values are the same).
    private static final int GONE = View.GONE, VISIBLE = View.VISIBLE;

    /**
     * Default ARGB stroke color of the bounds frame, read by dispatchDraw; setBoundsColor replaces
     * it.
     */
    private static final int DEFAULT_BOUNDS_COLOR = 0xfffe5f52;
    /**
     * Converted to pixels in initialize; dispatchDraw then divides it by mScaleValue, so the
     * stroke narrows as the scale grows.
     */
    private static final float DEFAULT_BOUNDS_WIDTH_DIP = 0.5f;

    /**
     * Both pinch scaling and drag-corner scaling drop any step outside this range instead of
     * clamping it: at 2.9 a factor of 1.1 gives 3.19, so the scale stays 2.9.
     */
    public static final float MIN_SCALE_VALUE = 0.2f;
    public static final float MAX_SCALE_VALUE = 3.0f;

    /**
     * Always child index 0; its layout params carry the element's persisted width and height, and
     * measurement casts them to this class's LayoutParams.
     */
    private View mContentView;
    protected OperateActionView mOrientationAction;    //选中提示按钮
    private OperateActionView mDeleteAction;        //删除按钮
    private OperateActionView mDragAction;          //拖拽指示按钮
    /**
     * Sized in onMeasure to twice the largest action icon and laid out over the bottom-right
     * corner; its pressed flag decides in hasTranslate whether a drag moves the element or rotates
     * and scales it.
     */
    private TouchView mDragTouchView;

    private int mBoundsColor = DEFAULT_BOUNDS_COLOR;
    private float mBoundsWidth;
    private Paint mBoundsPaint = new Paint();
    /**
     * Recomputed on every layout, inset by half the largest icon so the frame runs through the
     * icon centres.
     */
    private Rect mBoundsRect = new Rect();

    /**
     * Gates the frame, the delete and drag icons, one-finger move handling, pinch start and
     * whether the parent is asked not to intercept touches.
     */
    private int mBoundVisibility = View.VISIBLE;
    /**
     * Offset from the element's place to the down point; subtracting it while dragging keeps the
     * element from jumping so its corner sits under the finger.
     */
    private float mTranslateDeltaX;
    private float mTranslateDeltaY;

    /**
     * Screen coordinates: its top is subtracted from raw Y to get container-relative Y, and a 50
     * px margin inside it bounds where drags are accepted.
     */
    private Rect mContainerRect;    //容器rect

    private ScaleGestureDetector mGestureDetector;
    private GestureDetector mEventGestureDetector;

    private ScaleGestureListener mScaleGestureListener = new ScaleGestureListener();
    private GestureListener mGestureListener = new GestureListener();

    /**
     * mScaleValue is the live scale; mOriginScaleValue is the scale captured at the last down or
     * tap-up and is the base for drag-corner scaling.
     */
    protected float mScaleValue = 1.0f;
    protected float mOriginScaleValue = 1.0f;

    /**
     * Gesture snapshot taken in onDownEvent: the angle offset between the down point and the
     * current rotation, the element center and the down point's distance from it.
     */
    private float mOriginRotate;
    private PointF mCenterPoint;
    private float mOriginDistance;
    private PointF mInitDownPoint;

    /**
     * Each slot holds one listener or null; mDominateElementEventHandler receives remove, tap and
     * double-tap events in addition to the specific handler.
     */
    private DominateRemoveEventHandler mDominateRemoveEventHandler;
    private DominatePromptEventHandler mDominatePromptEventHandler;
    private DominateTabClickHandler mDominateTabClickHandler;
    private DominateDoubleClickHandler mDominateDoubleClickHandler;
    private DominateElementEventHandler mDominateElementEventHandler;

    public BaseDominateElement(Context context) {
        this(context, null);
    }

    public BaseDominateElement(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDominateElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before initialize so touch handling sees an empty, non-null rect until
        // setContainerRect supplies the real one.
        mContainerRect = new Rect();
        initialize();
    }

    /**
     * Runs from the constructor, so a subclass override of onCreateView executes before the
     * subclass's own field initializers. The content view must be added first so it takes index 0,
     * and onViewCreated runs only after the action views exist.
     */
    protected void initialize() {
        mDominateItem = new DominateItem();
        // Screen width becomes the unit for every size and position stored in the DominateItem.
        setDatumSize(Constants.AppParams.mScreenW);
        mBoundsPaint.setAntiAlias(true);
        mBoundsPaint.setStyle(Paint.Style.STROKE);
        mBoundsWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BOUNDS_WIDTH_DIP, getResources().getDisplayMetrics());

        mContentView = onCreateView(LayoutInflater.from(getContext()), this, false);
        // Index 0 puts the content under the action views, which are appended later and therefore
        // drawn on top.
        addViewInLayout(Verify.checkNotNull(mContentView, "The content view can be not NULL."), 0, generateDefaultLayoutParams());
        onCreateOperateView();
        onViewCreated(mContentView);
        // addViewInLayout does not request a layout itself, so one is requested once all children
        // are in place.
        requestLayout();

        mGestureDetector = new ScaleGestureDetector(getContext(), mScaleGestureListener);
        mEventGestureDetector = new GestureDetector(getContext(), mGestureListener);
        bindGestureDetector();
    }

    /**
     * Index -1 appends each view, so children draw in this order. The drag icon is not clickable;
     * touches in that corner are judged through mDragTouchView, which is added last and lies on
     * top. The orientation icon starts hidden through setPromptable(false).
     */
    protected void onCreateOperateView() {
        mDeleteAction = OperateActionView.newAction(getContext(), R.mipmap.drunbility_dominate_delete_icon);
        addViewInLayout(mDeleteAction, -1, generateDefaultLayoutParams());

        mDragAction = OperateActionView.newAction(getContext(), R.mipmap.drunbility_dominate_drag_icon);
        addViewInLayout(mDragAction, -1, generateDefaultLayoutParams());
        mDragAction.setClickable(false);

        mOrientationAction = OperateActionView.newAction(getContext(), R.mipmap.drunbility_dominate_orientation_icon);
        addViewInLayout(mOrientationAction, -1, generateDefaultLayoutParams());
        setPromptable(false);

        mDragTouchView = new TouchView(getContext());
        addViewInLayout(mDragTouchView, -1, generateDefaultLayoutParams());

        // Only delete and orientation clicks are handled; onClick tells them apart by identity.
        mDeleteAction.setOnClickListener(this);
        mOrientationAction.setOnClickListener(this);
    }

    @Override
    public void setPromptable(boolean promptable) {
        super.setPromptable(promptable);
        // INVISIBLE, not GONE, so the icon is still measured and laid out and the element keeps
        // its size when prompting is toggled.
        mOrientationAction.setVisibility(promptable ? View.VISIBLE : View.INVISIBLE);
    }

    private void bindGestureDetector() {
        // Sends the element's own touch events to onTouch, so overriding onTouch changes all
        // gesture handling.
        View.OnTouchListener gestureListenerHandler = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return BaseDominateElement.this.onTouch(event);
            }
        };
        setOnTouchListener(gestureListenerHandler);
    }

    /**
     * 子类复写该方法，会在该方法调用完成后触发onViewCreated方法。
     */

    protected View onCreateView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Default content params are wrap-content in both directions until restoreDominateElement
        // replaces them.
        return onCreateView(parent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Creates the element's content view; lp is the default wrap-content params.
     */
    protected abstract View onCreateView(ViewGroup parent, LayoutParams lp);

    /**
     * Hook for subclasses, called once after the content view and all action views have been
     * added.
     */
    protected void onViewCreated(View view) {

    }

    /**
     * @param restoreView true则还原View
     */
    @Override
    public void restoreDominateElement(@NonNull DominateItem item, boolean restoreView) {
        if (item != mDominateItem) {
            mDominateItem = item;
        }

        if (restoreView) {
            int width = (int) (mDominateItem.width * getDatumSize());
            int height = (int) (mDominateItem.height * getDatumSize());
            setLayoutParams(width, height);
            float x = mDominateItem.xRate * getDatumSize() - width / 2;
            float y = mDominateItem.yRate * getDatumSize() - height / 2;
            translate(x, y);
            mScaleValue = mDominateItem.scale;
            scale(mScaleValue);
            rotate(mDominateItem.rotate);
        }
    }

    @Override
    public void setContainerRect(Rect rect) {
        // Copied, so later changes to the caller's rect do not move the drag limits.
        mContainerRect = new Rect(rect);
    }

    @Override
    public int getParamsHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getParamsWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void setLayoutParams(int width, int height) {
        mContentView.setLayoutParams(new LayoutParams(width, height));
    }

    /**
     * With datum 1080, a 540-wide content view and placeX 270, xRate is (270 + 270) / 1080 = 0.5,
     * which restoreDominateElement maps back to the same place. Half sizes use integer division.
     */
    @Override
    public DominateItem recordDominateElement() {
        // This is the inverse of restoreDominateElement: size and center are divided by the datum
        // size and passed through MathUtils.scaleFloat with DEFAULT_SCALE_FLOAT. Rotation is cast
        // to int.
        mDominateItem.height = MathUtils.scaleFloat((float) mContentView.getHeight() / getDatumSize(), DEFAULT_SCALE_FLOAT);
        mDominateItem.width = MathUtils.scaleFloat((float) mContentView.getWidth() / getDatumSize(), DEFAULT_SCALE_FLOAT);
        mDominateItem.xRate = MathUtils.scaleFloat((getPlaceX() + mContentView.getWidth() / 2) / getDatumSize(), DEFAULT_SCALE_FLOAT);
        mDominateItem.yRate = MathUtils.scaleFloat((getPlaceY() + mContentView.getHeight() / 2) / getDatumSize(), DEFAULT_SCALE_FLOAT);
        mDominateItem.rotate = (int) getElementRotation();
        mDominateItem.scale = MathUtils.scaleFloat(mScaleValue, DEFAULT_SCALE_FLOAT);
        return mDominateItem;
    }

    @Override
    public void setBoundVisibility(int visibility) {
        if (mBoundVisibility != visibility) {
            mBoundVisibility = visibility;
            if (mDeleteAction != null) {
                mDeleteAction.setVisibility(mBoundVisibility == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
            }

            if (mDragAction != null) {
                mDragAction.setVisibility(mBoundVisibility == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
            }

            if (mOrientationAction != null && hasPromptable()) {
                mOrientationAction.setVisibility(mBoundVisibility == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
            }
            invalidate();
        }
    }

    public void setBoundsColor(int color) {
        mBoundsColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWith = 0, maxHeight = 0;
        if (mContentView != null && mContentView.getVisibility() != GONE) {
            int w, h;
            LayoutParams layoutParams = (LayoutParams) mContentView.getLayoutParams();
            w = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), layoutParams.width);
            // Shifting right by two keeps the size within the bits a MeasureSpec leaves for size
            // after the mode bits.
            h = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST), getPaddingTop() + getPaddingBottom(), layoutParams.height);
            mContentView.measure(w, h);
            maxWith = Math.max(maxWith, mContentView.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, mContentView.getMeasuredHeight());
        }

        int maxActionViewWith = 0, maxActionViewHeight = 0;
        if (mDeleteAction != null && mDeleteAction.getVisibility() != GONE) {
            // A spec of 0 is UNSPECIFIED with size 0, so each icon takes its natural size.
            mDeleteAction.measure(0, 0);
            maxActionViewWith = Math.max(maxActionViewWith, mDeleteAction.getMeasuredWidth());
            maxActionViewHeight = Math.max(maxActionViewHeight, mDeleteAction.getMeasuredHeight());
        }

        if (mDragAction != null && mDragAction.getVisibility() != GONE) {
            mDragAction.measure(0, 0);
            maxActionViewWith = Math.max(maxActionViewWith, mDragAction.getMeasuredWidth());
            maxActionViewHeight = Math.max(maxActionViewHeight, mDragAction.getMeasuredHeight());
        }

        if (mOrientationAction != null && mOrientationAction.getVisibility() != GONE) {
            mOrientationAction.measure(0, 0);
            maxActionViewWith = Math.max(maxActionViewWith, mOrientationAction.getMeasuredWidth());
            maxActionViewHeight = Math.max(maxActionViewHeight, mOrientationAction.getMeasuredHeight());
        }

        if (mDragTouchView != null && mDragTouchView.getVisibility() != GONE) {
            // With 40x40 icons the touch target is exactly 80x80, double the corner icon both
            // ways.
            int measureWidth = MeasureSpec.makeMeasureSpec(maxActionViewWith * 2, MeasureSpec.EXACTLY), measureHeight = MeasureSpec.makeMeasureSpec(maxActionViewHeight * 2, MeasureSpec.EXACTLY);
            mDragTouchView.measure(measureWidth, measureHeight);
        }

        // Reserves one largest-icon width and height on each side of the content, so corner icons
        // do not cover it.
        maxWith = Math.max(maxWith, maxWith + maxActionViewWith * 2);
        maxHeight = Math.max(maxHeight, maxHeight + maxActionViewHeight * 2);

        maxWith = Math.max(maxWith, maxWith + getPaddingLeft() + getPaddingRight());
        maxHeight = Math.max(maxHeight, maxHeight + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(maxWith, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int maxActionViewHeight = 0, maxActionViewWith = 0;
        int maxViewWith = getMeasuredWidth(), maxViewHeight = getMeasuredHeight();

        if (mDeleteAction != null && mDeleteAction.getVisibility() != GONE) {
            int l, r, t, b;
            l = maxViewWith - mDeleteAction.getMeasuredWidth();
            t = 0;
            r = maxViewWith;
            b = t + mDeleteAction.getMeasuredHeight();
            mDeleteAction.layout(l, t, r, b);
            maxActionViewWith = Math.max(maxActionViewWith, mDeleteAction.getMeasuredWidth());
            maxActionViewHeight = Math.max(maxActionViewHeight, mDeleteAction.getMeasuredHeight());
        }

        if (mDragAction != null && mDragAction.getVisibility() != GONE) {
            int l, r, t, b;
            l = maxViewWith - mDragAction.getMeasuredWidth();
            t = maxViewHeight - mDragAction.getMeasuredHeight();
            r = maxViewWith;
            b = maxViewHeight;
            mDragAction.layout(l, t, r, b);
            maxActionViewWith = Math.max(maxActionViewWith, mDragAction.getMeasuredWidth());
            maxActionViewHeight = Math.max(maxActionViewHeight, mDragAction.getMeasuredHeight());
        }

        if (mOrientationAction != null && mOrientationAction.getVisibility() != GONE) {
            int l, r, t, b;
            l = 0;
            t = 0;
            r = l + mOrientationAction.getMeasuredWidth();
            b = t + mOrientationAction.getMeasuredHeight();
            mOrientationAction.layout(l, t, r, b);
            maxActionViewWith = Math.max(maxActionViewWith, mOrientationAction.getMeasuredWidth());
            maxActionViewHeight = Math.max(maxActionViewHeight, mOrientationAction.getMeasuredHeight());
        }

        if (mContentView != null && mContentView.getVisibility() != GONE) {
            int l, r, t, b;
            // The offset uses icons that are INVISIBLE as well, since only GONE views are skipped,
            // so the content stays centred when icons are hidden.
            l = maxActionViewWith + getPaddingLeft();
            t = maxActionViewHeight + getPaddingTop();
            r = l + mContentView.getMeasuredWidth();
            b = t + mContentView.getMeasuredHeight();
            mContentView.layout(l, t, r, b);
        }

        if (mDragTouchView != null && mDragTouchView.getVisibility() != GONE) {
            int l, r, t, b;
            r = maxViewWith;
            b = maxViewHeight;
            l = r - mDragTouchView.getMeasuredWidth();
            t = b - mDragTouchView.getMeasuredHeight();
            mDragTouchView.layout(l, t, r, b);
        }

        if (mBoundsRect != null) {
            int l, r, t, b;
            l = maxActionViewWith / 2;
            t = maxActionViewHeight / 2;
            r = maxViewWith - maxActionViewWith / 2;
            b = maxViewHeight - maxActionViewHeight / 2;
            mBoundsRect.set(l, t, r, b);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Clears the drag-corner pressed flag before children see the event. While the bounds are
        // visible the parent is asked not to intercept, so the gesture stays with this element.
        mDragTouchView.setHasPresses(false);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(mBoundVisibility == View.VISIBLE);
        }
        return super.onInterceptTouchEvent(ev);
    }

    protected boolean onTouch(MotionEvent event) {
        // The scale detector sees an event only when two or more pointers are down, and the
        // gesture detector then skips that event only if the scale detector returned true;
        // single-pointer events always reach the gesture detector.
        return (event.getPointerCount() > 1 && mGestureDetector.onTouchEvent(event)) || mEventGestureDetector.onTouchEvent(event);
    }

    protected boolean onMoveEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean result = false;
        // Only one-finger scrolls count, and only while the bounds are visible.
        if (e1 != null && e2 != null && e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1) {
            if (mBoundVisibility != View.VISIBLE) {
                return false;
            }

            // Drags whose finger is within 50 px of any container edge, in raw screen coordinates,
            // are dropped, and the element stays where it was.
            if (e2.getRawX() < mContainerRect.left + 50 || e2.getRawX() > mContainerRect.right - 50 ||
                    e2.getRawY() < mContainerRect.top + 50 || e2.getRawY() > mContainerRect.bottom - 50) {
                return false;
            }

            // Y is made container-relative to match onDownEvent; X stays in raw screen coordinates
            // on both sides.
            PointF currentPoint = new PointF(e2.getRawX(), e2.getRawY() - mContainerRect.top);
            float offsetX, offsetY;
            // The new top-left equals the finger position minus the offset taken at down.
            offsetX = currentPoint.x - mTranslateDeltaX;
            offsetY = currentPoint.y - mTranslateDeltaY;
            // When the drag handle is pressed, the move rotates and scales instead of translating
            if (!hasTranslate(offsetX, offsetY)) {
                // With center (100,100), a down at (150,150) at rotation 0 gives an offset of 45;
                // moving to (100,150) gives (90 - 45 + 360) % 360 = 45. Adding 360 keeps the
                // remainder non-negative.
                float degree = (getRotationDegree(currentPoint, mCenterPoint) - mOriginRotate + 360) % 360;
                if (hasRotatable()) {
                    rotate(degree);
                }

                float distance = (float) Math.sqrt((currentPoint.x - mCenterPoint.x) * (currentPoint.x - mCenterPoint.x) + (currentPoint.y - mCenterPoint.y) * (currentPoint.y - mCenterPoint.y));
                // The scale follows the ratio of finger distances from the center: a distance of
                // 70.7 at down and 141.4 now, from scale 1, gives 2.0.
                float scale = mOriginScaleValue * distance / mOriginDistance;
                if (hasScalable() && scale >= MIN_SCALE_VALUE && scale <= MAX_SCALE_VALUE) {
                    mScaleValue = scale;
                    scale(mScaleValue);
                }

                result = true;
            }
        }
        return result;
    }

    /**
     * Captures a snapshot for the whole drag. Returning true only for a single pointer lets the
     * touch listener consume that down so the rest of the gesture follows.
     */
    protected boolean onDownEvent(MotionEvent event) {
        float x, y;

        x = event.getRawX();
        y = event.getRawY() - mContainerRect.top;
        mTranslateDeltaX = x - getPlaceX();
        mTranslateDeltaY = y - getPlaceY();
        mInitDownPoint = new PointF(x, y);
        mOriginRotate = getElementRotation() % 360;
        // The center uses the full element width and height, icon margins included.
        mCenterPoint = new PointF(getPlaceX() + getWidth() / 2, getCompatPlaceY() + getHeight() / 2);
        mOriginDistance = (float) Math.sqrt((x - mCenterPoint.x) * (x - mCenterPoint.x) + (y - mCenterPoint.y) * (y - mCenterPoint.y));
        // This overwrites the value set just above; the value kept is the down point's angle minus
        // the current rotation, which onMoveEvent subtracts from later angles.
        mOriginRotate = getRotationDegree(mInitDownPoint, mCenterPoint) - getElementRotation();
        mOriginScaleValue = mScaleValue;
        return event.getPointerCount() == 1;
    }

    /**
     * Called only for a tap that ends without scrolling; onDownEvent recaptures these values at
     * every down anyway. Returning false leaves the tap unconsumed.
     */
    protected boolean onUpEvent(MotionEvent event) {
        mOriginRotate = getElementRotation() % 360;
        mCenterPoint = new PointF(getPlaceX() + getWidth() / 2, getCompatPlaceY() + getHeight() / 2);
        mOriginScaleValue = mScaleValue;
        return false;
    }

    /**
     * Returns true whenever the drag corner is not pressed, even when the element is not movable,
     * so a non-movable element then neither moves nor rotates.
     */
    private boolean hasTranslate(float x, float y) {
        boolean result;
        result = !mDragTouchView.hasPresses();
        if (result && hasMovable()) {
            translate(x, y);
        }
        return result;
    }

    /**
     * Returns the angle of the point around the center, in 0..360. With dx=10 and dy=10, atan(1)
     * gives 45. With dx=-10 and dy=10, the slope is -1, giving -45 and then 135. With dx=0, the
     * result is 90 if the point is lower, 270 if higher, and 0 if the points coincide.
     */
    private float getRotationDegree(PointF currentPoint, PointF centerPoint) {
        float k, degree;
        degree = 0;
        if (currentPoint.x - centerPoint.x != 0) {
            k = (currentPoint.y - centerPoint.y) / (currentPoint.x - centerPoint.x);
            degree = (float) Math.toDegrees(Math.atan(k));
            if (currentPoint.x - centerPoint.x > 0) {
                // atan gives -90..90. For dx > 0, a negative result wraps into the upper range, so
                // -30 becomes 330. For dx < 0, adding 180 moves it to the left half, so dx = dy =
                // -10 gives 225. Screen Y points down, so angles grow clockwise.
                degree = (360 + degree) % 360;
            } else {
                degree = (180 + degree) % 360;
            }
        } else {
            if (currentPoint.y > centerPoint.y) {
                degree = 90;
            } else if (currentPoint.y < centerPoint.y) {
                degree = 270;
            }
        }
        return degree;
    }

    private float getCompatPlaceY() {
        return getPlaceY();
    }

    @Override
    protected void scale(float scaleValue) {
        super.scale(scaleValue);
        if (mDeleteAction != null && mDeleteAction.getVisibility() == View.VISIBLE) {
            mDeleteAction.scale(scaleValue);
        }

        if (mDragAction != null && mDragAction.getVisibility() == View.VISIBLE) {
            mDragAction.scale(scaleValue);
        }

        if (mOrientationAction != null && mOrientationAction.getVisibility() == View.VISIBLE) {
            mOrientationAction.scale(scaleValue);
        }

        // Sizes may have changed, so a new measure and a redraw follow.
        requestLayout();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The frame is drawn before the children, so the content and icons paint over it. At 0.5
        // dip on a density-3 screen the stroke is 1.5 px at scale 1 and 0.75 px at scale 2.
        if (mBoundVisibility == VISIBLE) {
            mBoundsPaint.setColor(mBoundsColor);
            mBoundsPaint.setStrokeWidth(mBoundsWidth / mScaleValue);
            canvas.drawRect(mBoundsRect, mBoundsPaint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(BaseDominateElement.class.getName());
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(BaseDominateElement.class.getName());
    }

    @Override
    public void onClick(View v) {
        // Clicks count only while the icon is VISIBLE. A remove click is reported to the remove
        // handler first and then to the element handler.
        if (mDeleteAction == v && v.getVisibility() == View.VISIBLE) {
            if (mDominateRemoveEventHandler != null) {
                mDominateRemoveEventHandler.onEventRemoveClick(this);
            }

            if (mDominateElementEventHandler != null) {
                mDominateElementEventHandler.onEventRemoveClick(this);
            }
        } else if (mOrientationAction == v && v.getVisibility() == View.VISIBLE) {
            if (mDominatePromptEventHandler != null) {
                mDominatePromptEventHandler.onEventPromptClick(this);
            }
        }
    }

    @Override
    public int getBoundVisibility() {
        return mBoundVisibility;
    }

    @Override
    public void setDominateRemoveEventHandler(DominateRemoveEventHandler h) {
        mDominateRemoveEventHandler = h;
    }

    @Override
    public void setDominatePromptEventHandler(DominatePromptEventHandler h) {
        mDominatePromptEventHandler = h;
    }

    @Override
    public void setDominateTabClickHandler(DominateTabClickHandler h) {
        mDominateTabClickHandler = h;
    }

    @Override
    public void setDominateDoubleClickHandler(DominateDoubleClickHandler h) {
        mDominateDoubleClickHandler = h;
    }

    @Override
    public void setDominateElementEventHandler(DominateElementEventHandler h) {
        mDominateElementEventHandler = h;
    }

    /**
     * 放大缩小事件，暂定范围20%-300%
     */

    private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * Returning false makes the detector ignore the pinch while the bounds are hidden.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return mBoundVisibility == View.VISIBLE;
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleDetector) {
            float scaleFactor, scale;
            boolean result = false;

            scaleFactor = scaleDetector.getScaleFactor();
            // Factors multiply the current scale: 1.5 with a factor of 1.2 gives 1.8. When a step
            // is rejected, super returns false, so the detector keeps measuring from the last
            // accepted span and the next factor covers the whole change.
            scale = mScaleValue * scaleFactor;
            if (hasScalable() && scale >= MIN_SCALE_VALUE && scale <= MAX_SCALE_VALUE) {
                mScaleValue = scale;
                scale(mScaleValue);
                result = true;
            } else {
                result = super.onScale(scaleDetector);
            }
            return result;
        }
    }

    /**
     * Bridges GestureDetector callbacks to the element's down, tap-up and move methods and to the
     * tap and double-tap handlers.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return onDownEvent(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return onUpEvent(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            boolean handled = false;
            if (mDominateTabClickHandler != null) {
                mDominateTabClickHandler.onEventTabClick(BaseDominateElement.this);
                handled = true;
            }

            if (mDominateElementEventHandler != null) {
                mDominateElementEventHandler.onEventTabClick(BaseDominateElement.this);
                handled = true;
            }
            return handled || super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            boolean handled = false;
            if (mDominateDoubleClickHandler != null) {
                mDominateDoubleClickHandler.onEventDoubleClick(BaseDominateElement.this);
                handled = true;
            }

            if (mDominateElementEventHandler != null) {
                mDominateElementEventHandler.onEventDoubleClick(BaseDominateElement.this);
                handled = true;
            }
            return handled || super.onDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The move result decides consumption; the default onScroll returns false.
            return onMoveEvent(e1, e2, distanceX, distanceY) || super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Margins can be stored, but the layout above places children without reading them.
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
