/*
 * Rotating banner view that shows a list of ads one image at a time, with a close button at the
 * top right and a slogan at the bottom right. attachAdvert loads the first ad; on a successful
 * image fetch it slides the banner up, shows the close button and slogan, and reports exposure to
 * the MobadsEventCallbacks. When the list holds more than one ad, it posts RefreshTask, which
 * moves to the next ad every mRefreshDelay ms and reschedules itself. reset and destroy stop that
 * loop by removing the posted task. Clicks on the image or the close button are reported with the
 * current ad.
 */
package com.selritra.mobbdads.common.piimpl.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.selritra.mobbdads.common.piimpl.imageloader.CacheSnapshot;
import com.selritra.mobbdads.common.piimpl.imageloader.Callbacks;
import com.selritra.mobbdads.common.piimpl.imageloader.ImageLoader;
import com.selritra.mobbdads.common.piimpl.plugins.MobadsEventCallbacks;
import com.selritra.mobbdads.common.piimpl.reqres.MobadsAd;
import com.selritra.mobbdads.common.piimpl.utils.BitmapUtils;
import com.selritra.mobbdads.common.piimpl.view.FetcherView;
import com.selritra.mobbdads.common.piimpl.view.SloganView;
import com.selritra.mobbdads.common.utils.DensityUtils;
import com.selritra.mobbdads.common.utils.Preconditions;
import com.selritra.mobbdads.common.utils.ViewUtils;

import java.util.List;

class BannerView extends FrameLayout implements View.OnClickListener {
    private FetcherView mPicImage;
    private ImageButton mCloseButton;
    private SloganView mSloganView;
    /**
     * List currently shown; attachAdvert compares it by reference, so passing the same list object
     * again does nothing.
     */
    private List<MobadsAd> mMobadsAds;
    /**
     * Ad on screen; click, close and exposure callbacks report this one, and RefreshTask uses its
     * position to pick the next.
     */
    private MobadsAd mCurMobadsAd;
    private MobadsEventCallbacks mCallbacks;
    /**
     * Rotation interval and slide duration in ms; mRefreshDelay is read at each postDelayed, so
     * setRefresh takes effect from the next scheduled tick.
     */
    private int mRefreshDelay = 5000, mRollAnimationDuration = 300;
    /**
     * Remembered so a successful fetch can show the button again after reset has hidden it.
     */
    private boolean mShowCloseButton = true;
    private final AccelerateDecelerateInterpolator sInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Slides in from one view height below (Y delta from 1 to 0, relative to itself); used for the
     * first ad.
     */
    private final TranslateAnimation mBottomToTop = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
    /**
     * Slides in from one view width to the right; used when rotating to the next ad.
     */
    private final TranslateAnimation mRightToLeft = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
    );
    /**
     * A single shared instance, so removeCallbacks cancels exactly the Runnable that was posted.
     */
    private RefreshTask mRefreshTask = new RefreshTask();
    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPicImage = new FetcherView(context, attrs, defStyleAttr);
        mPicImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPicImage.setOnClickListener(this);
        mCloseButton = new ImageButton(context);
        // Clears the button's default background before the asset icon is set as its background.
        mCloseButton.setBackgroundResource(0);
        ViewUtils.setBackground(mCloseButton, BitmapUtils.getDrawableForAssets(context, "bd_ads_close_icon.png"));
        mCloseButton.setOnClickListener(this);
        mCloseButton.setVisibility(View.GONE);
        mSloganView = new SloganView(context);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // addViewInLayout skips the per-add layout request; the explicit requestLayout below
        // covers all three children.
        addViewInLayout(mPicImage, -1, lp1);
        int inset = DensityUtils.dp2px(getResources(), 3f);
        int intrinsic = DensityUtils.dp2px(getResources(), 18f);
        // The close button is an 18dp square, inset 3dp from the top and right edges.
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(intrinsic, intrinsic);
        lp2.gravity = Gravity.RIGHT | Gravity.TOP;
        lp2.rightMargin = inset;
        lp2.topMargin = inset;
        addViewInLayout(mCloseButton, -1, lp2);
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp3.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addView(mSloganView, -1, lp3);
        requestLayout();
        // Runs after the field initialisers, so both slides get the default 300 ms duration.
        configAnimation();
    }

    /**
     * Applies mRollAnimationDuration and the shared interpolator to both slides; clearAnimation
     * first stops any running slide, so new settings are not applied halfway through it.
     */
    private void configAnimation() {
        clearAnimation();
        mBottomToTop.setFillBefore(true);
        mBottomToTop.setDuration(mRollAnimationDuration);
        mBottomToTop.setInterpolator(sInterpolator);
        mRightToLeft.setFillBefore(true);
        mRightToLeft.setDuration(mRollAnimationDuration);
        mRightToLeft.setInterpolator(sInterpolator);
    }

    public void setMobadsEventCallbacks(MobadsEventCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Synchronized on the view, so two attaches called at once do not interleave their reset and
     * scheduling.
     */
    public synchronized void attachAdvert(List<MobadsAd> advert) {
        if (advert == null || advert == mMobadsAds) {
            return;
        }
        mMobadsAds = advert;
        // reset also cancels any pending RefreshTask from the previous list, so only one rotation
        // loop is posted.
        reset();
        // An empty list leaves the banner cleared, with nothing scheduled.
        if (mMobadsAds.isEmpty()) {
            return;
        }
        mCurMobadsAd = mMobadsAds.get(0);
        // A null first entry shows nothing, but rotation still starts below when there are more
        // ads.
        if (mCurMobadsAd != null) {
            ImageLoader.get().display(mCurMobadsAd.fetchImageSrc(), mPicImage, new Callbacks() {

                @Override
                public void onFetchSuccess(Object target, String url, CacheSnapshot snapshot) {
                    // The close button and slogan appear only after the first image has loaded;
                    // exposure is reported here and not for ads shown later by RefreshTask.
                    startAnimation(mBottomToTop);
                    setShowCloseButton(mShowCloseButton);
                    mSloganView.setVisibility(View.VISIBLE);
                    if (mCallbacks != null) {
                        mCallbacks.onMobadsExposure(mCurMobadsAd);
                    }
                }

                @Override
                public void onFetchError(Object target, String url, Exception e) {
                    // A failed first image is only logged; the close button and slogan stay
                    // hidden, and rotation still runs if it was scheduled.
                    e.printStackTrace();
                }
            });
        }
        // A single ad is never rotated.
        if (mMobadsAds.size() > 1) {
            postDelayed(mRefreshTask, mRefreshDelay);
        }
    }

    /**
     * Clears the image, hides the close button, resets the slogan and cancels rotation; the ad
     * list is kept, so attaching the same list again is still ignored.
     */
    public void reset() {
        clearAnimation();
        mPicImage.renderImage(null);
        mCloseButton.setVisibility(View.GONE);
        mSloganView.reset();
        removeCallbacks(mRefreshTask);
    }

    public void setShowCloseButton(boolean showCloseButton) {
        mShowCloseButton = showCloseButton;
        // Visibility changes at once, even before any image has loaded.
        mCloseButton.setVisibility(mShowCloseButton ? View.VISIBLE : View.GONE);
    }

    public void setRefresh(int refreshTime) {
        // Zero or negative intervals are rejected; for example, setRefresh(3000) makes the next
        // scheduled rotation fire after 3 s.
        Preconditions.checkArgument(refreshTime > 0, "Banner Ad setRefresh => refreshTime must be greater than 0");
        mRefreshDelay = refreshTime;
    }

    public void setRollAnimation(int duration) {
        // Zero is allowed; the new duration is applied to both slides straight away.
        Preconditions.checkArgument(duration >= 0, "Banner Ad setRollAnimation => duration can't be less than 0");
        mRollAnimationDuration = duration;
        configAnimation();
    }

    @Override
    public void onClick(View v) {
        if (v == mPicImage) {
            if (mCallbacks != null) {
                // mCurMobadsAd is null if no ad has been attached; the callback receives it as is.
                mCallbacks.onMobadsClick(mCurMobadsAd);
            }
        } else if (v == mCloseButton) {
            if (mCallbacks != null) {
                mCallbacks.onMobadsCloseClick(mCurMobadsAd);
            }
        }
    }

    public void destroy() {
        removeCallbacks(mRefreshTask);
        reset();
        // Dropping the list means a later attachAdvert with that same list is accepted again.
        mMobadsAds = null;
    }

    /**
     * 轮播下一条广告，并按刷新间隔继续调度自身
     */
    private class RefreshTask implements Runnable {

        @Override
        public void run() {
            // After destroy the list is null, so a run does nothing and does not reschedule.
            if (mMobadsAds != null) {
                int size = mMobadsAds.size();
                // Wraps around with modulo: with 3 ads and the current ad at index 2, next is
                // (2+1)%3 = 0. A null current ad counts as index 0, so rotation moves to index 1.
                // A current ad no longer in the list gives indexOf -1, so next is 0.
                int index = mCurMobadsAd != null ? mMobadsAds.indexOf(mCurMobadsAd) : 0;
                int next = (index + 1) % size;
                mCurMobadsAd = mMobadsAds.get(next);
                if (mCurMobadsAd != null) {
                    // Later ads load without a callback, so the slide starts right away without
                    // waiting for the fetch.
                    ImageLoader.get().display(mCurMobadsAd.fetchImageSrc(), mPicImage);
                    mSloganView.setVisibility(View.VISIBLE);
                    startAnimation(mRightToLeft);
                }
                // Reschedules every time, so the loop runs until reset, destroy or a new attach
                // removes it.
                postDelayed(this, mRefreshDelay);
            }
        }
    }
}
