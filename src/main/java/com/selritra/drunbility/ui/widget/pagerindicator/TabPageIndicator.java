/*
 * Builds a row of clickable text tabs from a ViewPager's adapter inside a horizontal scroll view,
 * and keeps the selected tab and the current page in step in both directions. Call setViewPager
 * first: it registers the indicator as the pager's page-change listener and builds the tabs. Until
 * then, setCurrentItem throws. setCurrentItem marks the tab at mSelectedTabIndex as selected and
 * posts a scroll that centres it, and dispatchDraw draws the underline under that same tab. Pager
 * events are handled here first and then passed on to the one listener set with
 * setOnPageChangeListener.
 */
package com.selritra.drunbility.ui.widget.pagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritra.drunbility.utils.DensityUtils;

/**
 * A scrollable row of text tabs, one per page of the bound ViewPager, titled by the adapter's
 * page titles. The selected tab is coloured and underlined; a click on a tab turns the pager to
 * it, and turning the pager moves the selection and scrolls the tab into view.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    private static final String TAG = "TabPageIndicator";

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int SELECTED_COLOR = 0xFFFD5F53;
    private static final float TEXT_SIZE_SP = 14;
    private static final float TAB_PADDING_DIP = 16;
    private static final float INDICATOR_HEIGHT_DIP = 2;

    private final LinearLayout mTabLayout;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mTabPadding;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelectedTabIndex;
    private Runnable mTabSelector;

    /**
     * A click is turned back into a position by the tab's index in mTabLayout, so tab order must
     * match adapter order. A view that is not in the layout gives -1 and is ignored.
     */
    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = mTabLayout.indexOfChild(view);
            if (index >= 0) {
                setCurrentItem(index);
            }
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The tabs stretch over the width when they are fewer than it holds.
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // With WRAP_CONTENT width the row can grow past the screen and scroll. When it is
        // narrower, fill viewport stretches it.
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Pixel sizes are worked out once here from the screen density, so changing the dip
        // constants needs nothing else.
        mIndicatorHeight = DensityUtils.dp2px(getResources(), INDICATOR_HEIGHT_DIP);
        mTabPadding = DensityUtils.dp2px(getResources(), TAB_PADDING_DIP);
        mIndicatorPaint.setColor(SELECTED_COLOR);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns at once, so the tabs are not rebuilt and the
        // listener is not added twice.
        if (mViewPager == view) {
            return;
        }
        // This check runs before any state changes, so a failing call keeps the old binding.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Unhooking the old pager stops its page events from moving this indicator's selection.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Rebuilds the tabs from the adapter's count and titles, keeping the selection where it can.
     */
    @Override
    public void notifyDataSetChanged() {
        // The tabs are rebuilt from scratch so each child index equals its page index, which the
        // click listener and dispatchDraw rely on. This needs a bound pager; setViewPager calls it
        // after binding.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab so positions stay aligned with pages.
            addTab(title == null ? "" : title);
        }
        // If selection 4 is kept and the adapter shrinks to 3 pages, the selection becomes 2. With
        // 0 pages it becomes 0; no tab then matches, so nothing is marked or underlined.
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = Math.max(count - 1, 0);
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    private void addTab(CharSequence text) {
        TextView tabView = new TextView(getContext());
        tabView.setText(text);
        tabView.setGravity(Gravity.CENTER);
        tabView.setSingleLine();
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        // The selected state gives SELECTED_COLOR and anything else gives TEXT_COLOR. The first
        // matching state set wins and the empty set matches everything, so this order is required.
        tabView.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{SELECTED_COLOR, TEXT_COLOR}));
        tabView.setPadding(mTabPadding, 0, mTabPadding, 0);
        tabView.setOnClickListener(mTabClickListener);
        // Weight 1 shares out the spare width when the scroll view fills its viewport.
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // The index is stored even when it is out of range; then no tab is marked and dispatchDraw
        // finds no child to underline.
        mSelectedTabIndex = item;
        // When the page changes, the pager reports onPageSelected, which comes back into this
        // method with the same index.
        mViewPager.setCurrentItem(item);
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(i);
            }
        }
        // Redraws so dispatchDraw moves the underline to the new tab.
        invalidate();
    }

    /**
     * Scrolls so the tab sits in the middle, after the next layout when the tabs are new.
     */
    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        // Only the latest request runs: a pending scroll for an earlier tab is dropped, so quick
        // changes do not fight.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            @Override
            public void run() {
                // For example, a tab at left 400 with width 100 in a 300-wide view gives 400 - 100
                // = 300, which puts the tab at 100..200 on screen. A negative result for an early
                // tab is clamped by smoothScrollTo to 0.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        // Posting delays the reads of getLeft and getWidth until after a pending layout, when
        // newly added tabs have real positions.
        post(mTabSelector);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps a queued scroll from running after the view has left the window.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The canvas is already in the scrolled content's coordinates, so the tab's own left and
        // right place the underline.
        View tabView = mTabLayout.getChildAt(mSelectedTabIndex);
        if (tabView != null) {
            // The underline is inset by mTabPadding so it spans only the text: a tab at 0..120
            // with 16px padding gets a line from 16 to 104.
            int bottom = getHeight() - getPaddingBottom();
            canvas.drawRect(tabView.getLeft() + mTabPadding, bottom - mIndicatorHeight,
                    tabView.getRight() - mTabPadding, bottom, mIndicatorPaint);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one listener is kept, and a new one replaces the old.
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator is updated before the listener is told, so the listener sees the new
        // selection.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
