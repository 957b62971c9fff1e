/*
 * A FrameLayout that inflates a layout holding an icon view and a text view, and shows the icon,
 * the text or both. The dmiIconSrc and dmiText XML attributes are read once in the constructor,
 * and each one makes its child visible only when it is set; an unset child keeps the visibility
 * the inflated layout gives it. The setters after construction switch which child is visible and
 * return the same instance, so calls can be chained.
 */
package com.selritra.drunbility.ui.widget.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.drunbility.R;

public class MenuItem extends FrameLayout {

    private static final String TAG = "MenuItem";

    private ImageView mIconView;
    private TextView mTextView;


    public MenuItem(Context context) {
        this(context, null);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes this view the parent, so the two findViewById
        // lookups must come after this line or they would return null.
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar_menu_item, this, true);
        mIconView = findViewById(R.id.menu_item_icon);
        mTextView = findViewById(R.id.menu_item_text);
        initializeAttributeSet(context, attrs, defStyleAttr, 0);
    }

    /**
     * The constructor always passes 0 for defRes, so values come only from the XML attributes and
     * the theme style given by defStyleAttr.
     */
    private void initializeAttributeSet(Context context, AttributeSet attrs, int defStyleAttr, int defRes) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MenuItem, defStyleAttr, defRes);
        if (t != null) {
            int resourceId = t.getResourceId(R.styleable.MenuItem_dmiIconSrc, 0);
            if (resourceId != 0) {
                mIconView.setVisibility(View.VISIBLE);
                mIconView.setImageResource(resourceId);
            }
            String text = t.getString(R.styleable.MenuItem_dmiText);
            if (text != null) {
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(text);
            }
            // Recycling returns the TypedArray to the shared pool, so it must not be read after
            // this line.
            t.recycle();
        }
    }


    /**
     * Icon-only mode: the text is hidden with GONE but keeps its old value.
     */
    public MenuItem setIcon(@DrawableRes int resId) {
        mIconView.setVisibility(View.VISIBLE);
        mIconView.setImageResource(resId);
        mTextView.setVisibility(View.GONE);
        return this;
    }


    public MenuItem setText(CharSequence text) {
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText(text);
        mIconView.setVisibility(View.GONE);
        return this;
    }


    /**
     * Resolves the string resource and delegates, so this form also hides the icon.
     */
    public MenuItem setText(int resId) {
        return setText(getResources().getString(resId));
    }

    /**
     * Unlike setIcon and setText, this shows both children at once.
     */
    public MenuItem setIconText(@DrawableRes int resId, CharSequence text) {
        mIconView.setVisibility(View.VISIBLE);
        mIconView.setImageResource(resId);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText(text);
        return this;
    }

    public MenuItem setIconText(@DrawableRes int resId, int text) {
        return setIconText(resId, getResources().getString(text));
    }

}
