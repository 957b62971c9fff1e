/*
 * Carries what a ShareHandler needs for one share: the platform type, activity, share params,
 * built content and callback. Values are fixed in the constructor and only read back through
 * getters, so a handler sees the state captured when the passage was made.
 */
package com.selritra.drunbility.ui.widget.sharewidget;

import android.app.Activity;

import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.content.ShareContent;

class PassageImpl implements ShareHandler.Passage {

    private static final String LOG_TAG = "PassageImpl:";

    private PlatformType mPlatformType;
    private Activity mActivity;
    private ShareParams mShareParams;
    private ShareContent mShareContent;
    private CAShareCallback mShareCallback;

    /**
     * References are stored as given, with no null checks, so the content is the same object that
     * was built before the hand-off.
     */
    PassageImpl(PlatformType platformType, Activity activity, ShareParams shareParams, ShareContent shareContent, CAShareCallback shareCallback) {
        mPlatformType = platformType;
        mActivity = activity;
        mShareParams = shareParams;
        mShareContent = shareContent;
        mShareCallback = shareCallback;
    }

    @Override
    public PlatformType getPlatformType() {
        return mPlatformType;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public ShareParams getShareParams() {
        return mShareParams;
    }

    @Override
    public ShareContent getShareContent() {
        return mShareContent;
    }

    @Override
    public CAShareCallback getShareCallback() {
        return mShareCallback;
    }
}
