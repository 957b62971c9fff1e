/*
 * Abstract ViewGroup that gives elements most of the DominateElement contract, leaving subclasses
 * to provide the handler setters, bound visibility, record/restore and container-rect members.
 * Capability flags are plain booleans that only store what they are given. Placement, scale,
 * rotation and alpha are passed straight to the view's own transform properties through
 * ViewCompat, so no layout pass is needed. The protected translate, scale, rotate and alpha
 * helpers call the public setters, so a subclass that overrides a setter changes the helper too.
 */
package com.selritra.drunbility.ui.widget.dominatewidget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selritra.drunbility.model.DominateItem;

abstract class AbsDominateElement extends ViewGroup implements DominateElement {
    /**
     * Not assigned in this class, so getDominateItem returns null until a subclass sets it.
     */
    protected DominateItem mDominateItem;
    protected DominateElementEventHandler mElementEventHandler;

    /**
     * Reference size in pixels set through setDatumSize. Subclasses derive content sizes from it
     * when they build their views, so it must be set before that happens.
     */
    protected int mDatumSize;
    protected int mContainerIndex;

    /*----can editable----*/
    private boolean mEditable;
    /*----can prompt?----*/
    private boolean mPromptable;
    /*----can rotatable?----*/
    private boolean mRotatable;
    /*----can scalable?----*/
    private boolean mScalable;
    /*----can movable?----*/
    private boolean mMovable;

    public AbsDominateElement(Context context) {
        super(context);
    }

    public AbsDominateElement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsDominateElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public DominateItem getDominateItem() {
        return mDominateItem;
    }

    /**
     * Because super is not called, no listener is stored and the clickable flag that
     * View.setOnClickListener would turn on stays as it was.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Click listeners are ignored on elements.
    }

    @Override
    public void setDominateElementEventHandler(DominateElementEventHandler h) {
        mElementEventHandler = h;
    }

    @Override
    public void setLayoutParams(int width, int height) {
        // Inside a ViewGroup subclass, LayoutParams resolves to ViewGroup.LayoutParams, so only
        // width and height are carried.
        setLayoutParams(new LayoutParams(width, height));
    }

    @Override
    public void setViewTag(@NonNull Object o) {
        setTag(o);
    }

    @Override
    public Object getViewTag() {
        return getTag();
    }

    @Override
    public float getPlaceX() {
        // getX is left plus translationX, so the value is the drawn position in the parent's
        // coordinates, not the laid-out left edge.
        return ViewCompat.getX(this);
    }

    @Override
    public void setPlaceX(float x) {
        ViewCompat.setX(this, x);
    }

    @Override
    public float getPlaceY() {
        return ViewCompat.getY(this);
    }

    @Override
    public void setPlaceY(float y) {
        ViewCompat.setY(this, y);
    }

    @Override
    public float getElementScaleX() {
        // Scale is applied around the view's pivot, which defaults to its center, and does not
        // change the measured size.
        return ViewCompat.getScaleX(this);
    }

    @Override
    public void setElementScaleX(float scale) {
        ViewCompat.setScaleX(this, scale);
    }

    @Override
    public float getElementScaleY() {
        return ViewCompat.getScaleY(this);
    }

    @Override
    public void setElementScaleY(float scale) {
        ViewCompat.setScaleY(this, scale);
    }

    @Override
    public float getElementRotation() {
        return ViewCompat.getRotation(this);
    }

    @Override
    public void setElementRotation(float rotation) {
        ViewCompat.setRotation(this, rotation);
    }

    @Override
    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    @Override
    public boolean hasEditable() {
        return mEditable;
    }

    @Override
    public void setMovable(boolean movable) {
        mMovable = movable;
    }

    @Override
    public boolean hasMovable() {
        return mMovable;
    }

    @Override
    public void setScalable(boolean scalable) {
        mScalable = scalable;
    }

    @Override
    public boolean hasScalable() {
        return mScalable;
    }

    @Override
    public void setRotatable(boolean rotatable) {
        mRotatable = rotatable;
    }

    @Override
    public boolean hasRotatable() {
        return mRotatable;
    }

    @Override
    public void setElementAlpha(float alpha) {
        ViewCompat.setAlpha(this, alpha);
    }

    @Override
    public void setContainerIndex(int index) {
        mContainerIndex = index;
    }

    @Override
    public void setDatumSize(int size) {
        mDatumSize = size;
    }

    public int getDatumSize() {
        return mDatumSize;
    }

    @Override
    public void setPromptable(boolean promptable) {
        mPromptable = promptable;
    }

    @Override
    public boolean hasPromptable() {
        return mPromptable;
    }

    /**
     * Sets an absolute position, not an offset: translate(10, 20) puts the view's top-left at
     * x=10, y=20 in the parent, whatever it was before.
     */
    protected void translate(float x, float y) {
        setPlaceX(x);
        setPlaceY(y);
    }

    /**
     * Applies one value to both axes, so the aspect ratio is kept.
     */
    protected void scale(float value) {
        setElementScaleX(value);
        setElementScaleY(value);
    }

    protected void rotate(float degree) {
        setElementRotation(degree);
    }

    /**
     * Goes through setElementAlpha, so a subclass that overrides that setter also controls this
     * helper.
     */
    protected void alpha(float value) {
        setElementAlpha(value);
    }
}
