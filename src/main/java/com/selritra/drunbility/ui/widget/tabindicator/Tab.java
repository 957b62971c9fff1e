/*
 * Abstract checkable FrameLayout for a single tab indicator. The constructor fixes the setup
 * order: onCreateView inflates content into this view, onViewCreated binds child views, and
 * initAttributeSet applies XML attributes, so attribute code can use bound views. These hooks run
 * inside the super constructor, before subclass field initializers, so a subclass field with an
 * explicit initializer would be reset afterwards. setChecked calls onCheckedChanged only when the
 * state actually changes.
 */
package com.selritra.drunbility.ui.widget.tabindicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Tab View
 */
public abstract class Tab extends FrameLayout implements Checkable {

    private static final String TAG = "Tab";

    protected boolean mIsChecked;

    public Tab(Context context) {
        this(context, null);
    }

    public Tab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Tab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateView(LayoutInflater.from(context), this, true);
        onViewCreated();
        // No default style resource is passed, so the last argument is always 0.
        initAttributeSet(context, attrs, defStyleAttr, 0);
    }

    protected void onViewCreated() {
    }

    protected void initAttributeSet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleAttrRes) {
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again is a no-op, so onCheckedChanged never fires for a
        // repeated state.
        if (mIsChecked != checked) {
            mIsChecked = checked;
            onCheckedChanged(mIsChecked);
        }
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    protected void onCheckedChanged(boolean isChecked) {
    }

    /**
     * From Lollipop the context theme is passed so themed attributes in the drawable resolve.
     */
    protected Drawable getResourceDrawable(@DrawableRes int resId){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            return getResources().getDrawable(resId, getContext().getTheme());
        }
        return getResources().getDrawable(resId);
    }

    protected abstract void onCreateView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot);
}
