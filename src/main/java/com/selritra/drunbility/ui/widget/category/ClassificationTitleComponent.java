/*
 * A clickable title row holding a text view and an arrow image. The arrow's rotation is the only
 * on/off state: 180 means on, and 0 means off. A click on the row toggles the arrow, which
 * notifies the action listener only when the state actually changes, and then calls any click
 * listener the caller registered.
 */
package com.selritra.drunbility.ui.widget.category;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritra.drunbility.R;

public class ClassificationTitleComponent extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "ClassificationTitleComponent";

    private TextView mTitleView;
    private ImageView mArrowView;

    private OnActionChangedListener mOnActionChangedListener;
    /**
     * Holds the caller's click listener, because the view's real click listener is always this
     * component.
     */
    private View.OnClickListener mSupportOnClickListener;

    public ClassificationTitleComponent(Context context) {
        this(context, null);
    }

    public ClassificationTitleComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_classification_title_component, this, true);
        mTitleView = findViewById(R.id.classification_title_text);
        mArrowView = findViewById(R.id.classification_title_arrow);
        // Calls the super version so the override below does not just store this as the caller's
        // listener.
        super.setOnClickListener(this);
    }

    public ClassificationTitleComponent setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public ClassificationTitleComponent setTitle(int titleRes) {
        mTitleView.setText(titleRes);
        return this;
    }

    public ClassificationTitleComponent arrowOn() {
        if (!isArrowOn()) {
            // Rotating the arrow is how the state is stored. isArrowOn reads it back from the
            // rotation.
            ViewCompat.setRotation(mArrowView, 180);
            onActionChanged();
        }
        return this;
    }

    public ClassificationTitleComponent arrowOff() {
        if (isArrowOn()) {
            ViewCompat.setRotation(mArrowView, 0);
            onActionChanged();
        }
        return this;
    }

    public ClassificationTitleComponent arrowToggle() {
        return isArrowOn() ? arrowOff() : arrowOn();
    }

    protected void onActionChanged() {
        if (mOnActionChangedListener != null) {
            mOnActionChangedListener.onActionChanged(this, isArrowOn());
        }
    }

    public boolean isArrowOn() {
        // Any non-zero rotation counts as on, so rotating the arrow elsewhere would change this
        // result.
        return ViewCompat.getRotation(mArrowView) != 0;
    }

    public static interface OnActionChangedListener {
        void onActionChanged(ClassificationTitleComponent titleComponent, boolean isOn);
    }

    public void setOnActionChangedListener(OnActionChangedListener listener) {
        mOnActionChangedListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Toggling happens before the caller's listener runs, so that listener sees the new arrow
        // state.
        if (v == this) {
            arrowToggle();
        }
        if (mSupportOnClickListener != null) {
            mSupportOnClickListener.onClick(v);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Stores the listener instead of replacing the view's own, so clicks keep toggling the
        // arrow.
        mSupportOnClickListener = onClickListener;
    }
}
