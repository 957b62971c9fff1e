/*
 * Contract each third-party platform handler fulfils: lifecycle through onCreate, which receives
 * the platform's config, and onDestroy; authorization and its removal; installation and
 * authorization queries; sharing; and forwarding of Activity results and new intents.
 * AuthorizeHandler supplies defaults for every method except onDestroy.
 */
package com.tellario.authorization.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.callback.CAuthCallback;
import com.tellario.authorization.content.ShareContent;

/**
 * 定义第三方标注的api
 *
 */
public interface PlatformHandler {

    void onDestroy();

    /**
     * Receives this platform's PlatformConfig.Platform entry; AuthorizeHandler keeps it for
     * getConfig.
     */
    void onCreate(PlatformConfig.Platform config);

    PlatformConfig.Platform getConfig();

    void getPlatformInfo(Activity activity, CAuthCallback authCallback);

    void authorize(Activity activity, CAuthCallback authCallback);

    void authorize(Fragment fragment, CAuthCallback authCallback);

    void deleteAuth(Context context, CAuthCallback authCallback);

    boolean isAuthorize(Context context);

    boolean checkInstalled(Context context);

    /**
     * @param authorizeType 分享的平台标识
     * @param shareContent 分享对象
     * @param shareCallback 分享回调
     * @return 是否调起分享
     */
    boolean share(AuthorizeType authorizeType, Activity activity, ShareContent shareContent, CAShareCallback shareCallback);

    /**
     * 获取登录请求的requestCode
     *
     * @return requestCode
     */
    int getRequestCode();

    boolean isSupportAuth(Activity activity);

    /**
     * AuthorizeHandler ignores this and returns 0 from getRequestCode, so a platform that expects
     * an Activity result overrides both.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
