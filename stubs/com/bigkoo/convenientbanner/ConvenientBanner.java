/*
 * Manual swiping in this stub stops at the first and last page, because the adapter has exactly as
 * many pages as items, whereas the library's banner loops past the ends by default. Touches do not
 * pause timed turning here, unlike the library, which stops turning on touch down and resumes it
 * on release.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

/**
 * Stand-in for com.bigkoo.convenientbanner.ConvenientBanner (the library is not served), with the
 * members the app calls: a banner that pages through the holders' views on a ViewPager, with a
 * row of indicator dots over its bottom edge and timed turning to the next page.
 */
public class ConvenientBanner<T> extends FrameLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private static final float INDICATOR_MARGIN_DIP = 8;
    private static final float DOT_PADDING_DIP = 3;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final BannerPagerAdapter mAdapter = new BannerPagerAdapter();
    private List<T> mDatas;
    private CBViewHolderCreator<? extends Holder<T>> mHolderCreator;
    /** [0] an unselected dot, [1] the selected one. */
    private int[] mIndicatorIds;
    private OnItemClickListener mOnItemClickListener;
    private long mTurningTime;
    private boolean mTurning;

    private final Runnable mTurningTask = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter.getCount();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            if (mTurning) {
                postDelayed(this, mTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        int margin = dp2px(INDICATOR_MARGIN_DIP);
        indicatorParams.setMargins(margin, margin, margin, margin);
        addView(mIndicatorLayout, indicatorParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /** The list is kept, not copied: later changes show after notifyDataSetChanged(). */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        mViewPager.setAdapter(mAdapter);
        buildIndicator();
        return this;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        buildIndicator();
    }

    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorIds) {
        mIndicatorIds = pageIndicatorIds;
        buildIndicator();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) mIndicatorLayout.getLayoutParams();
        int horizontal = align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        params.gravity = Gravity.BOTTOM | horizontal;
        mIndicatorLayout.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        mIndicatorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    /** Turns to the next page every turningTime ms (wrapping round) until stopTurning(). */
    public ConvenientBanner<T> startTurning(long turningTime) {
        if (mTurning) {
            stopTurning();
        }
        mTurning = true;
        mTurningTime = turningTime;
        postDelayed(mTurningTask, turningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurningTask);
    }

    private void buildIndicator() {
        mIndicatorLayout.removeAllViews();
        if (mIndicatorIds == null || mIndicatorIds.length < 2) {
            return;
        }
        int count = mAdapter.getCount();
        int padding = dp2px(DOT_PADDING_DIP);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            mIndicatorLayout.addView(dot, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        updateIndicator(mViewPager.getCurrentItem());
    }

    private void updateIndicator(int position) {
        if (mIndicatorIds == null || mIndicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            ((ImageView) mIndicatorLayout.getChildAt(i)).setImageResource(mIndicatorIds[i == position ? 1 : 0]);
        }
    }

    private int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Holder<T> holder = mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are made again after a data change, so new data shows at once.
            return POSITION_NONE;
        }
    }
}
