/*
 * Shows interstitial ads as an overlay: a FrameLayout stacking an image, a top-right close button
 * and a bottom-right slogan. attachAdvert loads the first ad's image through ImageLoader, and its
 * callback fades the view in, reveals the close button and slogan and reports exposure. With more
 * than one ad, RefreshTask swaps to the next ad every four seconds and re-posts itself until reset
 * or destroy removes it. Clicks on the image or close button go to MobadsEventCallbacks with the
 * ad on screen. showAsActivity and closeAsActivity add the view to or remove it from the
 * activity's decor view.
 */
package com.selritra.mobbdads.common.piimpl.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.selritra.mobbdads.common.managers.BDAdManager;
import com.selritra.mobbdads.common.piimpl.imageloader.CacheSnapshot;
import com.selritra.mobbdads.common.piimpl.imageloader.Callbacks;
import com.selritra.mobbdads.common.piimpl.imageloader.ImageLoader;
import com.selritra.mobbdads.common.piimpl.plugins.MobadsEventCallbacks;
import com.selritra.mobbdads.common.piimpl.reqres.MobadsAd;
import com.selritra.mobbdads.common.piimpl.utils.BitmapUtils;
import com.selritra.mobbdads.common.piimpl.view.FetcherView;
import com.selritra.mobbdads.common.piimpl.view.SloganView;
import com.selritra.mobbdads.common.utils.BDLog;
import com.selritra.mobbdads.common.utils.DensityUtils;
import com.selritra.mobbdads.common.utils.ViewUtils;

import java.util.List;

/**
 * 插屏实现类
 */
public class InterstitialView extends FrameLayout implements View.OnClickListener {

    /**
     * Fade-in length in milliseconds.
     */
    private static final int ROLL_ANIMATION_DURATION = 300;
    /**
     * Delay between ad rotations, in milliseconds.
     */
    private static final int REFRESH_DELAY = 4 * 1000;
    private final AccelerateDecelerateInterpolator sInterpolator = new AccelerateDecelerateInterpolator();

    private FetcherView mPicImage;
    private SloganView mSloganView;

    /**
     * Fades from half to full opacity; it is configured once in configAnimation and reused for
     * every image change.
     */
    private AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.5f, 1f);
    private RefreshTask mRefreshTask = new RefreshTask();

    private ImageButton mCloseButton;

    private MobadsEventCallbacks mCallbacks;
    private List<MobadsAd> mMobadsAds;
    private MobadsAd mCurMobadsAd;


    /**
     * Advances mCurMobadsAd cyclically and re-posts itself on this view's handler, so rotation
     * continues until removeCallbacks runs in reset or destroy.
     */
    private class RefreshTask implements Runnable {
        @Override
        public void run() {
            if (mMobadsAds != null) {
                int sum = mMobadsAds.size();
                int index = 0;
                if (mCurMobadsAd != null) {
                    index = mMobadsAds.indexOf(mCurMobadsAd);
                }
                // With 3 ads and the current one at index 2, (2 + 1) % 3 gives 0, wrapping to the
                // first. If the current ad is no longer in the list, indexOf gives -1 and the
                // result is 0.
                index = (index + 1) % sum;
                mCurMobadsAd = mMobadsAds.get(index);
                if (mCurMobadsAd != null) {
                    // No Callbacks are passed here, so the exposure report is made only on the
                    // first load in attachAdvert, not for rotated ads.
                    ImageLoader.get().display(mCurMobadsAd.fetchImageSrc(), mPicImage);
                    mSloganView.setVisibility(View.VISIBLE);
                    startAnimation(mAlphaAnimation);
                }
                // Re-posted even when the chosen entry is null, so a null entry is passed over on
                // the next tick.
                postDelayed(this, REFRESH_DELAY);
            }
        }
    }

    public InterstitialView(Context context) {
        this(context, null);
    }

    public InterstitialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterstitialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPicImage = new FetcherView(context, attrs, defStyle);
        mPicImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPicImage.setOnClickListener(this);
        mCloseButton = new ImageButton(context);
        // Clears the default ImageButton background before the asset icon is set as its
        // background.
        mCloseButton.setBackgroundResource(0);
        ViewUtils.setBackground(mCloseButton, BitmapUtils.getDrawableForAssets(context, "bd_ads_close_icon.png"));
        mCloseButton.setOnClickListener(this);
        // Hidden until the first image has loaded or failed to load.
        mCloseButton.setVisibility(View.GONE);
        mSloganView = new SloganView(context);

        LayoutParams imageLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Children stack in the order they are added, so the close button and slogan, added later,
        // draw above the image. addViewInLayout skips a per-child layout request, and
        // requestLayout below covers all three.
        addViewInLayout(mPicImage, -1, imageLayoutParams);

        int outsideDistance = DensityUtils.dp2px(getResources(), 3);
        // An 18 dp square button inset 3 dp from the top-right corner.
        int closeSize = DensityUtils.dp2px(getResources(), 18);
        LayoutParams closeLayoutParams = new LayoutParams(closeSize, closeSize);
        closeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeLayoutParams.rightMargin = outsideDistance;
        closeLayoutParams.topMargin = outsideDistance;
        addViewInLayout(mCloseButton, -1, closeLayoutParams);

        LayoutParams sloganLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sloganLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(mSloganView, -1, sloganLayoutParams);

        requestLayout();
        // setFillBefore keeps the half-opacity start state applied before the animation begins.
        configAnimation();
    }

    private void configAnimation() {
        clearAnimation();
        mAlphaAnimation.setFillBefore(true);
        mAlphaAnimation.setDuration(ROLL_ANIMATION_DURATION);
        mAlphaAnimation.setInterpolator(sInterpolator);
    }

    public void setMobadsEventCallbacks(MobadsEventCallbacks callbacks) {
        mCallbacks = callbacks;
    }


    /**
     * Ignores null and the very same list instance (identity, not equals), so re-delivering one
     * list does not restart the display. Otherwise it resets the view, shows the first ad, and
     * starts rotation only for two or more ads.
     */
    public synchronized void attachAdvert(List<MobadsAd> mobadsAds) {
        if (mobadsAds == null || mobadsAds == mMobadsAds) {
            return;
        }
        this.mMobadsAds = mobadsAds;
        reset();
        if (!mMobadsAds.isEmpty()) {
            mCurMobadsAd = mMobadsAds.get(0);
            // Captured so that the exposure report names the ad whose image loaded, even if
            // rotation has changed mCurMobadsAd by then.
            final MobadsAd firstAd = mCurMobadsAd;
            if (mCurMobadsAd != null) {
                ImageLoader.get().display(mCurMobadsAd.fetchImageSrc(), mPicImage, new Callbacks() {
                    @Override
                    public void onFetchSuccess(Object target, String url, CacheSnapshot snapshot) {
                        startAnimation(mAlphaAnimation);
                        setShowCloseButton(true);
                        mSloganView.setVisibility(View.VISIBLE);
                        if (mCallbacks != null) {
                            mCallbacks.onMobadsExposure(firstAd);
                        }
                    }

                    @Override
                    public void onFetchError(Object target, String url, Exception e) {
                        // On failure the close button is still shown, so the overlay remains
                        // closable without an image.
                        e.printStackTrace();
                        setShowCloseButton(true);
                    }
                });
            }
            if (mMobadsAds.size() > 1) {
                postDelayed(mRefreshTask, REFRESH_DELAY);
            }
        }
    }

    /**
     * Returns the view to a blank state and stops rotation; the ad list and current ad are kept.
     */
    public void reset() {
        clearAnimation();
        mPicImage.renderImage(null);
        mSloganView.reset();
        removeCallbacks(mRefreshTask);
        setShowCloseButton(false);
    }

    public void setShowCloseButton(boolean show) {
        mCloseButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showAsActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            BDLog.e("InterstitialWindow show error. activity can't be NULL, or activity is finished!");
            return;
        }
        ViewGroup viewRoot = (ViewGroup) activity.getWindow().getDecorView();
        if (viewRoot == null) {
            return;
        }
        // Already on this activity's decor view, so there is nothing to do.
        if (viewRoot.indexOfChild(this) >= 0) {
            return;
        }
        // A View can have only one parent, so it is detached from any other container before
        // addView.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The overlay is 80% of the screen width, centred, with height wrapping the content; for
        // example 864 px on a 1080 px wide screen.
        int windowWidth = Math.round(0.8f * BDAdManager.get().device().screenWidth());
        FrameLayout.LayoutParams layoutParams = new LayoutParams(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        viewRoot.addView(this, layoutParams);
    }

    public void closeAsActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup viewRoot = (ViewGroup) activity.getWindow().getDecorView();
        if (viewRoot == null) {
            return;
        }
        int index = viewRoot.indexOfChild(this);
        // Removes the view only when it is a direct child of this decor view.
        if (index >= 0) {
            viewRoot.removeView(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Both clicks report mCurMobadsAd, the ad currently shown, which may be a rotated one.
        if (v == mPicImage) {
            if (mCallbacks != null) {
                mCallbacks.onMobadsClick(mCurMobadsAd);
            }
        } else if (v == mCloseButton) {
            if (mCallbacks != null) {
                mCallbacks.onMobadsCloseClick(mCurMobadsAd);
            }
        }
    }

    /**
     * 销毁接口，停止轮播并释放已绑定的广告。
     */
    public void destroy() {
        removeCallbacks(mRefreshTask);
        reset();
        // With the list cleared, a pending RefreshTask run does nothing, and attachAdvert will
        // accept the same list instance again.
        mMobadsAds = null;
    }
}
