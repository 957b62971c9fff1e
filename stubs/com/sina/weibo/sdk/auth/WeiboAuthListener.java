/*
 * Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk), which is not served: the listener of an
 * authorization.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException exception);

    void onCancel();
}
