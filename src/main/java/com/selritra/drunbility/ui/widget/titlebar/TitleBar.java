/*
 * A fixed-height title bar that inflates its own layout with a title text, a back item, a menu
 * item, a bottom line and a background container. A bit-flag field decides which of the two items
 * is visible, and requestMenuShowState applies it both at construction and whenever
 * setMenuShowFlags changes it. The bar is itself the click listener for both items and forwards a
 * click to the matching listener only while that item's flag is set. The height comes from a
 * dimension resource and is forced in onMeasure, so a height supplied by the parent layout is
 * ignored.
 */
package com.selritra.drunbility.ui.widget.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selritra.drunbility.R;

/**
 * Description: 标题栏
 */

@SuppressWarnings("unchecked")
public class TitleBar extends FrameLayout implements View.OnClickListener{

    private static final String TAG = "TitleBar";

    /**
     * Flags combine with bitwise OR: FLAG_SHOW_BACK | FLAG_SHOW_MENU is 0x060 and shows both
     * items, and any other bits are ignored.
     */
    public static final int FLAG_SHOW_BACK = 0x020;
    public static final int FLAG_SHOW_MENU = 0x040;

    private TextView mTitleText;
    private MenuItem mBackMenuItem;
    private MenuItem mMenuMenuItem;
    private View mLineView;
    private ViewGroup mContainer;

    /**
     * By default only the back item is shown.
     */
    private int mMenuShowFlag = FLAG_SHOW_BACK;
    /**
     * Field initializers run after super() returns, so getResources already works here, and the
     * value is set before the first measure pass.
     */
    private int mTitleBarHeight = getResources().getDimensionPixelSize(R.dimen.drunbility_title_bar_height);

    private OnTitleBackClickListener mOnTitleBackClickListener;
    private OnTitleMenuClickListener mOnTitleMenuClickListener;

    public interface OnTitleMenuClickListener {
        void onTitleMenuClick(MenuItem menuItem);
    }

    public interface OnTitleBackClickListener {
        void onTitleBackClick(MenuItem menuItem);
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        mTitleText = findViewById(R.id.title_bar_text);
        mBackMenuItem = findViewById(R.id.title_bar_back);
        mMenuMenuItem = findViewById(R.id.title_bar_menu);
        mLineView = findViewById(R.id.title_bar_line);
        mContainer = findViewById(R.id.title_bar_container);
        mBackMenuItem.setOnClickListener(this);
        mMenuMenuItem.setOnClickListener(this);
        // Applies the default flag so the menu item starts hidden even if the layout makes it
        // visible.
        requestMenuShowState();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, while the height becomes an EXACTLY spec of
        // mTitleBarHeight, so wrap_content and match_parent both measure to that value.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mTitleBarHeight, MeasureSpec.EXACTLY));
    }

    public void setTitleBarHeight(int height) {
        this.mTitleBarHeight = height;
        // The value is in pixels because it goes straight into a measure spec, and requestLayout
        // triggers a new measure pass that picks it up.
        requestLayout();
    }

    public MenuItem getBackMenuItem() {
        return mBackMenuItem;
    }

    public MenuItem getMenuItem() {
        return mMenuMenuItem;
    }

    public TitleBar setTitle(int resId) {
        mTitleText.setText(resId);
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleText.setText(title);
        return this;
    }

    public TitleBar setTitleTextColor(int color) {
        mTitleText.setTextColor(color);
        return this;
    }

    public TitleBar setTitleTextSize(float size) {
        mTitleText.setTextSize(size);
        return this;
    }

    /**
     * The unit is a TypedValue COMPLEX_UNIT constant passed to TextView; the one-argument form
     * uses scaled pixels.
     */
    public TitleBar setTitleTextSize(int unit, float size) {
        mTitleText.setTextSize(unit, size);
        return this;
    }

    public TitleBar setOnTitleBackClickListener(OnTitleBackClickListener l) {
        this.mOnTitleBackClickListener = l;
        return this;
    }

    public TitleBar setOnTitleMenuClickListener(OnTitleMenuClickListener l) {
        this.mOnTitleMenuClickListener = l;
        return this;
    }

    /**
     * Replaces the whole flag set rather than adding to it, so passing FLAG_SHOW_MENU alone also
     * hides the back item.
     */
    public TitleBar setMenuShowFlags(int flags) {
        this.mMenuShowFlag = flags;
        requestMenuShowState();
        return this;
    }

    protected void requestMenuShowState() {
        // Comparing the masked value to the flag works because each flag is a single bit.
        mBackMenuItem.setVisibility((mMenuShowFlag & FLAG_SHOW_BACK) == FLAG_SHOW_BACK ? View.VISIBLE : View.GONE);
        mMenuMenuItem.setVisibility((mMenuShowFlag & FLAG_SHOW_MENU) == FLAG_SHOW_MENU ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackMenuItem) {
            // The flag is checked again on click, so the listener is not called for an item whose
            // flag has been cleared. With no listener set, a click does nothing.
            if ((mMenuShowFlag & FLAG_SHOW_BACK) == FLAG_SHOW_BACK) {
                if (mOnTitleBackClickListener != null) {
                    mOnTitleBackClickListener.onTitleBackClick(mBackMenuItem);
                }
            }
        } else if (v == mMenuMenuItem) {
            if ((mMenuShowFlag & FLAG_SHOW_MENU) == FLAG_SHOW_MENU) {
                if (mOnTitleMenuClickListener != null) {
                    mOnTitleMenuClickListener.onTitleMenuClick(mMenuMenuItem);
                }
            }
        }
    }

    public TextView getTitleView() {
        return mTitleText;
    }


    /**
     * INVISIBLE rather than GONE keeps the line's space in the layout while it is hidden.
     */
    public TitleBar transparent() {
        mContainer.setBackgroundColor(Color.TRANSPARENT);
        mLineView.setVisibility(View.INVISIBLE);
        return this;
    }

    /**
     * Undoes transparent by restoring the white background from a color resource and showing the
     * line again.
     */
    public TitleBar retransparent() {
        mContainer.setBackgroundResource(R.color.white);
        mLineView.setVisibility(View.VISIBLE);
        return this;
    }
}
