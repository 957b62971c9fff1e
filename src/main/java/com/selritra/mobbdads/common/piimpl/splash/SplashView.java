/*
 * Displays a splash ad image with a skip countdown and a slogan overlay, and reports exposure,
 * click and close through MobadsEventCallbacks. attachAdvert takes the first ad of a new list and
 * loads its image. When the image loads, it fades the view in, reveals the skip button and starts
 * SkipCloseTask, which ticks the countdown each second. reset restores the image, skip button,
 * slogan and count, and setFetchDuration sets both the starting count and the value reset
 * restores.
 */
package com.selritra.mobbdads.common.piimpl.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selritra.mobbdads.common.piimpl.imageloader.CacheSnapshot;
import com.selritra.mobbdads.common.piimpl.imageloader.Callbacks;
import com.selritra.mobbdads.common.piimpl.imageloader.ImageLoader;
import com.selritra.mobbdads.common.piimpl.plugins.MobadsEventCallbacks;
import com.selritra.mobbdads.common.piimpl.reqres.MobadsAd;
import com.selritra.mobbdads.common.piimpl.view.ScreenImageView;
import com.selritra.mobbdads.common.piimpl.view.SloganView;
import com.selritra.mobbdads.common.utils.DensityUtils;
import com.selritra.mobbdads.common.utils.Preconditions;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashView extends FrameLayout implements View.OnClickListener{

    private ScreenImageView mPicImage;
    private SkipView mSkipView;
    private SloganView mSloganView;

    private final AccelerateDecelerateInterpolator sInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Fades the whole view from 30% to full opacity when an ad image appears.
     */
    private final AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.3f, 1.0f);

    /**
     * Countdown length in whole seconds.
     */
    private long mFetchDuration = 5;
    /**
     * Seconds still shown on the skip button; SkipCloseTask lowers it and reset restores it from
     * mFetchDuration.
     */
    private long mCurrentDuration = mFetchDuration;

    private SkipCloseTask mSkipCloseTask = new SkipCloseTask();
    private MobadsEventCallbacks mCallbacks;

    private List<MobadsAd> mMobadsAds;
    private MobadsAd mCurMobadsAd;

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPicImage = new ScreenImageView(context, attrs, defStyleAttr);
        mPicImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPicImage.setOnClickListener(this);

        mSkipView = new SkipView(context);
        mSkipView.setOnClickListener(this);
        // Hidden until an ad image has loaded.
        mSkipView.setVisibility(GONE);

        mSloganView = new SloganView(context);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addViewInLayout(mPicImage, -1, params);

        int skipMargin = DensityUtils.dp2px(getResources(), 15);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.rightMargin = params.topMargin = skipMargin;
        addViewInLayout(mSkipView, -1, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addView(mSloganView, -1, params);
        this.requestLayout();

        configAnimation();
    }

    private void configAnimation() {
        clearAnimation();
        // Fill-before applies the 0.3 starting alpha as soon as the animation is set, avoiding a
        // flash at full opacity.
        mAlphaAnimation.setFillBefore(true);
        mAlphaAnimation.setDuration(300);
        mAlphaAnimation.setInterpolator(sInterpolator);
    }

    public void setMobadsEventCallbacks(MobadsEventCallbacks callbacks){
        mCallbacks = callbacks;
    }

    public synchronized void attachAdvert(List<MobadsAd> adList) {
        // A repeat delivery of the same list is ignored, so the countdown is not restarted.
        if (adList == null || adList == mMobadsAds) {
            return;
        }
        mMobadsAds = adList;

        // Clears any previous ad and cancels its countdown before the new one is shown; an empty
        // list ends with the view cleared.
        reset();
        if (!mMobadsAds.isEmpty()) {
            // Only the first ad of the list is displayed.
            mCurMobadsAd = mMobadsAds.get(0);
            if (mCurMobadsAd != null) {
                ImageLoader.get().display(mCurMobadsAd.fetchImageSrc(), mPicImage, new Callbacks() {
                    @Override
                    public void onFetchSuccess(Object target, String url, CacheSnapshot snapshot) {
                        startAnimation(mAlphaAnimation);
                        mSkipView.setVisibility(VISIBLE);
                        mSkipView.setSkipDuration(mCurrentDuration);
                        mSloganView.setVisibility(VISIBLE);
                        // The first tick comes one second after display; with the default 5 the
                        // button reads 5, 4, 3, 2, 1, and the ad closes about five seconds after
                        // showing.
                        postDelayed(mSkipCloseTask, TimeUnit.SECONDS.toMillis(1));
                        if (mCallbacks != null) {
                            mCallbacks.onMobadsExposure(mCurMobadsAd);
                        }
                    }

                    @Override
                    public void onFetchError(Object target, String url, Exception e) {
                        e.printStackTrace();
                        if (mCallbacks != null) {
                            // An image that fails to load is reported as a close, so the owner
                            // removes the view instead of showing a blank splash.
                            mCallbacks.onMobadsCloseClick(mCurMobadsAd);
                        }
                    }
                });
            }
        }
    }

    public void reset() {
        clearAnimation();
        mPicImage.renderImage(null);
        mSkipView.setVisibility(GONE);
        mSloganView.reset();
        removeCallbacks(mSkipCloseTask);
        // Restores the full count so the next ad starts from the configured duration.
        mCurrentDuration = mFetchDuration;
    }

    public void setFetchDuration(int duration, TimeUnit unit) {
        // The check also fails for a null unit, though the message mentions only the duration.
        Preconditions.checkArgument(duration >= 0 && unit != null,
                "Splash Ad setFetchDuration => duration can't be less than 0");
        // toSeconds truncates, so 1500 milliseconds becomes 1 second; with 0 the button shows 0
        // and the first tick, which drops the count to -1, closes the ad.
        mCurrentDuration = mFetchDuration = unit.toSeconds(duration);
    }

    @Override
    public void onClick(View v) {
        if (v == mPicImage) {
            if (mCallbacks != null) {
                mCallbacks.onMobadsClick(mCurMobadsAd);
            }
        } else if (v == mSkipView) {
            if (mCallbacks != null) {
                mCallbacks.onMobadsCloseClick(mCurMobadsAd);
            }
        }
    }

    public void destroy() {
        reset();
        mMobadsAds = null;
    }

    // Counts the skip countdown down once per second and closes the ad when it runs out.
    private class SkipCloseTask implements Runnable{

        @Override
        public void run() {
            // Example: at 1 the decrement gives 0, which is not above 0, so the ad closes instead
            // of showing 0.
            if (--mCurrentDuration > 0) {
                mSkipView.setSkipDuration(mCurrentDuration);
                postDelayed(this, TimeUnit.SECONDS.toMillis(1));
            } else {
                // reset runs before the close callback, cancelling any further ticks and restoring
                // the count.
                reset();
                if (mCallbacks != null) {
                    mCallbacks.onMobadsCloseClick(mCurMobadsAd);
                }
            }
        }
    }
}
