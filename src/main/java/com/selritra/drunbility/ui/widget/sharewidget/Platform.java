/*
 * Declares the fluent setup of one share entry: each setter returns a Platform so calls can be
 * chained, share performs the share and reports a boolean, getters expose the type and callback,
 * and add returns the PlatformContainer.
 */
package com.selritra.drunbility.ui.widget.sharewidget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.content.ShareContent;

interface Platform {
    Platform setText(CharSequence text);

    Platform setText(@StringRes int textId);

    Platform setTextColor(int color);

    Platform setIcon(Drawable icon);

    Platform setIcon(@DrawableRes int iconId);

    Platform setActivity(Activity activity);

    Platform setShareContent(ShareContent shareContent);

    Platform setShareCallback(CAShareCallback callback);

    Platform setShareParams(ShareParams shareParams);

    Platform setPlatformClickListener(OnPlatformClickListener listener);

    Platform setShareHandler(ShareHandler shareHandler);

    Platform showSharePolite(int iconResId);

    boolean share();

    PlatformType getPlatformType();

    CAShareCallback getShareCallback();

    PlatformContainer add();
}
