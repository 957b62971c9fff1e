package com.selritra.drunbility.ui.widget.tabindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of Tab children of which one at a time is checked. A click on a tab checks it; the
 * listener hears of every change. Positions are child indexes.
 */
public class TabHost extends LinearLayout {

    private static final String TAG = "TabHost";

    /**
     * -1 means no tab is checked yet, so the first check(0) is a change too.
     */
    private int mCheckedIndex = -1;

    private OnTabCheckedListener mOnTabCheckedListener;

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            check(indexOfChild(v));
        }
    };

    public interface OnTabCheckedListener {
        void onTabChecked(Tab tab, int position);
    }

    public TabHost(Context context) {
        this(context, null);
    }

    public TabHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every addView form, the inflater's included, ends here.
        if (child instanceof Tab) {
            child.setOnClickListener(mTabClickListener);
        }
        super.addView(child, index, params);
    }

    public void setOnTabCheckedListener(OnTabCheckedListener listener) {
        mOnTabCheckedListener = listener;
    }

    /**
     * Checks the tab at position and unchecks the one before. The current position again, or one
     * without a tab, does nothing.
     */
    public void check(int position) {
        if (position == mCheckedIndex) {
            return;
        }
        Tab tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        Tab oldTab = getTabAt(mCheckedIndex);
        if (oldTab != null) {
            oldTab.setChecked(false);
        }
        mCheckedIndex = position;
        tab.setChecked(true);
        if (mOnTabCheckedListener != null) {
            mOnTabCheckedListener.onTabChecked(tab, position);
        }
    }

    public int getCheckedIndex() {
        return mCheckedIndex;
    }

    private Tab getTabAt(int position) {
        View child = position < 0 ? null : getChildAt(position);
        return child instanceof Tab ? (Tab) child : null;
    }
}
