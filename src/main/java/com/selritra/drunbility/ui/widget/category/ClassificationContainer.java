/*
 * A view group that keeps one content child and overlays a translucent mark view and a
 * ClassificationLayout panel on it. The panel is laid out just above the top edge, and open and
 * close slide it in and out by translation, either at once or with a 300 ms animation. In FLOAT
 * mode the mark fades in over the content. In TILE mode the content is pushed down by the same
 * offset. isRunning blocks any open or close while one is in progress, isShowing records the
 * finished state, and the switch listener is told after each change.
 */
package com.selritra.drunbility.ui.widget.category;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.selritra.drunbility.R;
import com.selritra.drunbility.helper.ClassificationHelper;

public class ClassificationContainer extends ViewGroup {
    private static final String TAG = "ClassificationContainer";

    public enum Mode {
        FLOAT, TILE
    }

    private Mode mMode = Mode.FLOAT;

    /**
     * Translucent black overlay; in FLOAT mode its alpha is 1 while open and 0 otherwise. It is
     * never made GONE, so it is always measured and laid out over the content.
     */
    private View mMarkView;
    private View mContentView;
    private ClassificationLayout mClassificationLayout;
    /**
     * isShowing changes only when a switch finishes, so while an animated open runs it still reads
     * false. isRunning is what guards against re-entry.
     */
    private boolean isShowing, isRunning;
    private OnSwitchListener mOnSwitchListener;
    /**
     * Fallback panel height used by open before the panel has been measured: item height times
     * line count. For example, 120 px items and 3 lines give 360.
     */
    private float mClassificationLayoutHeight;

    public ClassificationContainer(Context context) {
        this(context, null);
    }

    public ClassificationContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassificationContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read once, so a later change to the line count does not change this fallback.
        mClassificationLayoutHeight = getResources().getDimensionPixelSize(R.dimen.drunbility_classification_item_height) * ClassificationHelper.get().getClassificationsLines();
    }

    @Override
    protected void onFinishInflate() {
        final int count = getChildCount();
        // A second inflated child is rejected. With none, mContentView stays null.
        if (count > 1) {
            throw new IllegalStateException("The must contains 1 child.");
        } else if (count == 1) {
            mContentView = getChildAt(0);
        }
        // The mark and panel must exist before super.onFinishInflate returns, because measure,
        // layout and the switch methods use them without null checks.
        initLayout();
        super.onFinishInflate();
    }

    private void initLayout() {
        mClassificationLayout = new ClassificationLayout(getContext());
        mMarkView = new View(getContext());
        mMarkView.setBackgroundColor(0x55000000);
        // generateDefaultLayoutParams gives plain params. addViewInLayout replaces them through
        // generateLayoutParams(ViewGroup.LayoutParams) because checkLayoutParams rejects them, so
        // the later casts to ClassificationContainer.LayoutParams succeed, with zero margins.
        addViewInLayout(mMarkView, 1, generateDefaultLayoutParams());
        addViewInLayout(mClassificationLayout, 2, generateDefaultLayoutParams());
        requestLayout();
        // Sets the mark's alpha to match the current mode and state, which is 0 at this point
        // because nothing is showing yet.
        onModeChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The container's own size comes from the default View rule on the incoming specs, not
        // from its children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mContentView != null && mContentView.getVisibility() != GONE) {
            final ClassificationContainer.LayoutParams lp = (ClassificationContainer.LayoutParams) mContentView.getLayoutParams();
            final int contentWidthSpec = ClassificationContainer.getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin
                    + lp.rightMargin, lp.width);
            final int contentHeightSpec = ClassificationContainer.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin
                    + lp.bottomMargin, lp.height);
            mContentView.measure(contentWidthSpec, contentHeightSpec);
        }

        if (mMarkView != null && mMarkView.getVisibility() != GONE) {
            final int makeW = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
            final int makeH = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
            // The mark always exactly matches the container's measured size, ignoring padding and
            // margins.
            mMarkView.measure(makeW, makeH);
        }

        if (mClassificationLayout != null && mClassificationLayout.getVisibility() != GONE) {
            final ClassificationContainer.LayoutParams lp = (ClassificationContainer.LayoutParams) mClassificationLayout.getLayoutParams();
            final int bottomMenuWidthSpec = ClassificationContainer.getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin
                    + lp.rightMargin, lp.width);
            // A parent spec of 0 is UNSPECIFIED with size 0, so the panel's height is not bounded
            // by the container and it takes its natural height.
            final int bottomMenuHeightSpec = getChildMeasureSpec(0, getPaddingTop() + getPaddingBottom() + lp.topMargin
                    + lp.bottomMargin, lp.height);
            mClassificationLayout.measure(bottomMenuWidthSpec, bottomMenuHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lp, tp;
        LayoutParams contentLp;
        if (mContentView != null && mContentView.getVisibility() != GONE) {
            contentLp = (LayoutParams) mContentView.getLayoutParams();
            lp = getPaddingLeft() + contentLp.leftMargin;
            tp = getPaddingTop() + contentLp.topMargin;
            mContentView.layout(lp, tp, lp + mContentView.getMeasuredWidth(),
                    tp + mContentView.getMeasuredHeight());
        }

        if (mMarkView != null && mMarkView.getVisibility() != GONE) {
            contentLp = (LayoutParams) mMarkView.getLayoutParams();
            lp = getPaddingLeft() + contentLp.leftMargin;
            tp = getPaddingTop() + contentLp.topMargin;
            mMarkView.layout(lp, tp, lp + mMarkView.getMeasuredWidth(),
                    tp + mMarkView.getMeasuredHeight());
        }

        // The classification layout sits above the top edge and is slid in by translation
        if (mClassificationLayout != null && mClassificationLayout.getVisibility() != GONE) {
            contentLp = (LayoutParams) mClassificationLayout.getLayoutParams();
            lp = getPaddingLeft() + contentLp.leftMargin;
            // The panel's bottom edge sits at paddingTop minus topMargin. With zero padding and a
            // 400 px panel, it is placed from -400 to 0 and is hidden until translated.
            tp = getPaddingTop() - contentLp.topMargin - mClassificationLayout.getMeasuredHeight();
            mClassificationLayout.layout(lp, tp, lp + mClassificationLayout.getMeasuredWidth(),
                    tp + mClassificationLayout.getMeasuredHeight());
        }
    }

    public void open() {
        open(true);
    }

    public void close() {
        close(true);
    }

    public void open(boolean isAnimation) {
        // Does nothing while a transition is running or the panel is already open.
        if (isRunning || isShowing()) {
            return;
        }

        final float offset;
        // Before the first measure pass the measured height is 0, so the precomputed height stands
        // in for the slide distance.
        if (mClassificationLayout.getMeasuredHeight() == 0) {
            offset = mClassificationLayoutHeight;
        } else {
            offset = mClassificationLayout.getMeasuredHeight();
        }
        // Without animation the state and listener are updated at once. With animation they are
        // updated only when the animation ends, and a cancelled animation leaves isShowing as it
        // was.
        if (!isAnimation) {
            transfer(offset);
            onShowingChanged(true);
        } else {
            animateTransfer(offset, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onShowingChanged(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    public void close(boolean isAnimation) {
        if (isRunning || !isShowing()) {
            return;
        }

        // Offset 0 returns the panel, and in TILE mode the content too, to their laid-out
        // positions. In FLOAT mode it sets the mark's alpha to 0.
        final float offset = 0;
        if (!isAnimation) {
            transfer(offset);
            onShowingChanged(false);
        } else {
            animateTransfer(offset, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onShowingChanged(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * The single place where isShowing changes. The listener gets the new state after it is
     * stored.
     */
    private void onShowingChanged(boolean isShowing) {
        this.isShowing = isShowing;
        if (mOnSwitchListener != null) {
            mOnSwitchListener.onSwitch(this, isShowing);
        }
    }

    public static interface OnSwitchListener {
        void onSwitch(ClassificationContainer classificationContainer, boolean isOpen);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        mOnSwitchListener = listener;
    }

    private void animateTransfer(float offset, Animator.AnimatorListener listener) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Opening uses the panel height, so alpha 1; closing uses 0, so alpha 0.
        final float alpha = transferAlpha(offset);
        // A single-value ObjectAnimator starts from the property's current value, so a transfer
        // can begin from wherever the view was left.
        animatorSet.play(ObjectAnimator.ofFloat(mClassificationLayout, "translationY", offset));
        // Only one of the content translation or the mark fade is animated, chosen by the mode in
        // effect when the animation starts.
        if (mMode == Mode.TILE) {
            animatorSet.play(ObjectAnimator.ofFloat(mContentView, "translationY", offset));
        } else {
            // FLOAT fades the mark while the content stays where it is.
            animatorSet.play(ObjectAnimator.ofFloat(mMarkView, "alpha", alpha));
        }
        // The animators are added with separate play calls and have no ordering between them, so
        // they run together.
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(listener);
        // Added after the caller's listener, it clears isRunning on both end and cancel so later
        // open and close calls are not blocked.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Applies the end state at once. isRunning is set and cleared within the same call, so it
     * never blocks another call.
     */
    private void transfer(float offset) {
        isRunning = true;
        final float alpha = transferAlpha(offset);
        ViewCompat.setTranslationY(mClassificationLayout, offset);
        // FLOAT also resets the content translation, undoing a TILE offset left from earlier. TILE
        // leaves the mark's alpha as it is.
        if (mMode == Mode.FLOAT) {
            ViewCompat.setTranslationY(mContentView, 0);
            ViewCompat.setAlpha(mMarkView, alpha);
        } else {
            ViewCompat.setTranslationY(mContentView, offset);
        }
        isRunning = false;
    }

    private float transferAlpha(float offset) {
        // Any non-zero offset gives full opacity; only 0 gives transparent.
        return offset != 0 ? 1 : 0;
    }

    /**
     * Switching mode updates only the mark's alpha and does not move the panel or the content.
     */
    public void setMode(Mode mode) {
        if (mode != mMode) {
            this.mMode = mode;
            onModeChanged();
        }
    }

    private void onModeChanged() {
        // The mark is visible only when the mode is FLOAT and the panel is open.
        ViewCompat.setAlpha(mMarkView, mMode == Mode.FLOAT && isShowing() ? 1 : 0);
    }

    public Mode getMode() {
        return mMode;
    }

    public View getMarkView() {
        return mMarkView;
    }

    public ClassificationLayout getClassificationLayout() {
        return mClassificationLayout;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Children show their pressed state at once, without the delay used for scrolling
        // containers.
        return false;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Used for inflated children, so margin attributes from XML are read into the params that
        // measure and layout cast to.
        return new ClassificationContainer.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ClassificationContainer.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services instead of the ViewGroup default.
        event.setClassName(ClassificationContainer.class.getName());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(ClassificationContainer.class.getName());
    }
}
