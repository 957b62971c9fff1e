/*
 * Stand-in for the QQ open SDK (com.tencent.connect), which is not served: the user's profile. The
 * profile lives on QQ's servers, which the stand-in can't reach; it answers with an error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    /** The stand-in's error codes. */
    public static final int ERROR_NOT_LOGGED_IN = -7;
    public static final int ERROR_NO_SERVER = -8;

    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (mToken == null || !mToken.isSessionValid()) {
            listener.onError(new UiError(ERROR_NOT_LOGGED_IN, "Not logged in to QQ.", null));
        } else {
            listener.onError(new UiError(ERROR_NO_SERVER, "The QQ server can not be reached.", null));
        }
    }
}
