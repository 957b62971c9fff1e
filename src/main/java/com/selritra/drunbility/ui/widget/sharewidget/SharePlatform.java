/*
 * Builds one tappable share tile from a layout that holds an icon, a label and a hidden badge.
 * Chained setters collect what a share needs: activity, params, content, result callback and a
 * ShareHandler. share() bundles these with the platform type into a PassageImpl, lets the handler
 * perform the share and returns the handler's result. add() registers the tile with the
 * PlatformContainer it was built for.
 */
package com.selritra.drunbility.ui.widget.sharewidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.content.ShareContent;
import com.selritra.drunbility.R;

/**
 * 分享平台的DefaultView实现
 */
public class SharePlatform extends FrameLayout implements Platform {
    private static final String LOG_TAG = "SharePlatform:";
    private static final boolean DEBUG = true;

    /**
     * Optional; share() falls back to the params or the view context when this is null.
     */
    private Activity mActivity;
    private ImageView mIconView, mSharePolite;
    private TextView mTextView;
    private PlatformContainer mContainer;
    private PlatformType mPlatformType;
    private ShareParams mShareParams;
    private ShareContent mShareContent;
    private CAShareCallback mCAShareCallback;
    private ShareHandler mShareHandler;

    /**
     * The tile uses the container's context and keeps the container so that add() can register it
     * later.
     */
    public SharePlatform(PlatformContainer container, PlatformType platformType) {
        this(container.getContext(), platformType);
        mContainer = container;
    }

    /**
     * A tile built this way has no container, so add() returns null.
     */
    public SharePlatform(Context context, PlatformType platformType) {
        super(context);
        mPlatformType = platformType;
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.drunbility_share_platform, this);
        mIconView = findViewById(R.id.icon);
        mTextView = findViewById(R.id.text);
        mSharePolite = findViewById(R.id.share_polite);
    }

    @Override
    public PlatformType getPlatformType() {
        return mPlatformType;
    }

    @Override
    public SharePlatform setPlatformClickListener(OnPlatformClickListener listener) {
        return this;
    }

    @Override
    public SharePlatform setShareCallback(CAShareCallback shareCallback) {
        this.mCAShareCallback = shareCallback;
        return this;
    }

    @Override
    public CAShareCallback getShareCallback() {
        return this.mCAShareCallback;
    }

    @Override
    public SharePlatform setIcon(Drawable drawable) {
        mIconView.setImageDrawable(drawable);
        return this;
    }

    @Override
    public SharePlatform setIcon(@DrawableRes int resId) {
        mIconView.setImageResource(resId);
        return this;
    }

    @Override
    public SharePlatform setText(CharSequence text) {
        mTextView.setText(text);
        return this;
    }

    @Override
    public SharePlatform setText(@StringRes int resId) {
        mTextView.setText(resId);
        return this;
    }

    @Override
    public SharePlatform setTextColor(int color) {
        mTextView.setTextColor(color);
        return this;
    }

    @Override
    public SharePlatform setShareParams(ShareParams params) {
        this.mShareParams = params;
        return this;
    }

    @Override
    public SharePlatform setShareContent(ShareContent content) {
        this.mShareContent = content;
        return this;
    }

    @Override
    public SharePlatform setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    @Override
    public SharePlatform setShareHandler(ShareHandler shareHandler) {
        this.mShareHandler = shareHandler;
        return this;
    }

    @Override
    public SharePlatform showSharePolite(int iconResId) {
        mSharePolite.setImageResource(iconResId);
        mSharePolite.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public boolean share() {
        // The activity is resolved in this order: the one set through setActivity, then the one in
        // the share params, then this view's context, which must be an Activity for the cast to
        // succeed.
        if (mActivity == null && mShareParams != null) mActivity = mShareParams.mActivity;
        if (mActivity == null) mActivity = (Activity) getContext();
        final ShareHandler.Passage passage = new PassageImpl(mPlatformType, mActivity, mShareParams, mShareContent, mCAShareCallback);
        // A ShareHandler must be set before share() is called; the returned boolean is the
        // handler's own result.
        return mShareHandler.execute(passage);
    }

    @Override
    public PlatformContainer add() {
        // Delegates to the container's add and returns its result, or returns null when the tile
        // has no container.
        return mContainer != null ? mContainer.add(this) : null;
    }

}
