/*
 * Connects the authorization framework to the Sina Weibo SDK for sign-in, profile lookup and
 * sharing. onCreate must run first, because it builds the AuthInfo, the SinaPreferences store and
 * the registered share API that the other methods read. authorize starts SSO through SsoHandler,
 * and its result arrives through onActivityResult. AuthListener then saves the token bundle,
 * reports it and chains into getPlatformInfo, which calls the users/show REST endpoint and merges
 * the auth map with the profile map. share builds a WeiboMultiMessage for the content type and
 * sends it, and results come either through the send listener or, after the app returns, through
 * onNewIntent and onResponse.
 */
package com.tellario.authorization.platform.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.callback.CAuthCallback;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.content.ShareType;
import com.tellario.authorization.exception.AuthorizeException;
import com.tellario.authorization.exception.AuthorizeException.ErrorCode;
import com.tellario.authorization.net.Header;
import com.tellario.authorization.net.HttpResponseHandler;
import com.tellario.authorization.net.RequestParams;
import com.tellario.authorization.net.RestApi;
import com.tellario.authorization.platform.AuthorizeHandler;
import com.tellario.authorization.platform.PlatformConfig;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import java.util.HashMap;
import java.util.Map;

public class SinaPlatformHandler extends AuthorizeHandler implements IWeiboHandler.Response {

    private static final String LOG_TAG = "SinaPlatformHandler:";
    //各种参数配置
    public static final String REDIRECT_URL = "http://sns.whalecloud.com";
    /**
     * Comma-joined permission list, passed with REDIRECT_URL to each AuthInfo this class builds,
     * in onCreate and in share.
     */
    public static final String SCOPE =
            "email," +
                    "direct_messages_read," +
                    "direct_messages_write," +
                    "friendships_groups_read," +
                    "friendships_groups_write," +
                    "statuses_to_me_read," +
                    "follow_app_official_microblog," +
                    "invitation_write";
    public static final String API_SERVER = "https://api.weibo.com/2";
    protected Context mContext;
    protected AuthInfo mAuthInfo;//授权信息
    protected AuthorizeType mAuthorizeType;
    protected PlatformConfig.SinaWeibo mSinaWeiboConfig;//新浪的配置信息
    /**
     * Holds the callback of the latest share. Both the send listener and onResponse report through
     * it, so a new share replaces the target of an earlier pending one.
     */
    protected CAShareCallback mCAShareCallback;
    /**
     * Set only by AuthListener.onComplete, and null until a sign-in succeeds in this instance.
     * Until then, profile results carry only profile keys.
     */
    protected Map<String, String> mAuthResult;//授权的基本信息
    protected SinaPreferences mPreferences;//保存授权后的一些基本信息
    protected IWeiboShareAPI mWeiboShareAPI;
    /**
     * Replaced on each authorize call. onActivityResult forwards results only once it has been
     * set.
     */
    protected SsoHandler mSsoHandler;//新浪客户端优先授权

    @Override
    public void onCreate(PlatformConfig.Platform config) {
        super.onCreate(config);
        // The cast requires this handler to be created with a SinaWeibo config; any other Platform
        // subclass throws ClassCastException here.
        mSinaWeiboConfig = (PlatformConfig.SinaWeibo) config;
        mAuthorizeType = config.getType();
        mContext = AuthorizeSDK.getAPI().getContext();
        // The store is named after the type's string form.
        mPreferences = new SinaPreferences(mContext, mAuthorizeType.toString());
        mAuthInfo = new AuthInfo(mContext,
                mSinaWeiboConfig.appKey,
                REDIRECT_URL,
                SCOPE);

        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, mSinaWeiboConfig.appKey);
        // Registered right after creation, so every later share, install check and response
        // handling uses a registered instance.
        mWeiboShareAPI.registerApp();
    }

    public IWeiboShareAPI getWeiboShareAPI() {
        return mWeiboShareAPI;
    }

    /**
     * 授权
     *
     * @param activity
     * @param callback
     */
    @Override
    public void authorize(Activity activity, CAuthCallback callback) {
        // A fresh SsoHandler is bound to the calling activity on each call, because the result
        // comes back through that activity's result, which onActivityResult forwards.
        mSsoHandler = new SsoHandler(activity, mAuthInfo);
        mSsoHandler.authorize(new AuthListener(callback, activity));
    }

    /**
     * 取消授权
     *
     * @param context
     * @param callback
     */
    @Override
    public void deleteAuth(Context context, CAuthCallback callback) {
        // Only the local store is cleared; no request goes to the server. The callback receives a
        // null data map.
        mPreferences.delete();
        if (callback != null) {
            callback.onCompleted(mAuthorizeType, CAuthCallback.ACTION_DELETE, null);
        }
    }

    @Override
    public boolean isAuthorize(Context context) {
        // Answers from the local store only, without checking the token with the server.
        return mPreferences.isAuthorized();
    }

    @Override
    public int getRequestCode() {
        return super.getRequestCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null until authorize has run, so results that arrive before any sign-in are ignored.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void getPlatformInfo(final Activity context, final CAuthCallback callback) {
        // A stored uid counts as a prior sign-in. Without one, the method falls back to authorize,
        // whose listener calls back here after saving the token, so the caller sees an
        // ACTION_AUTHORIZE completion before the profile.
        if (mPreferences.getUID() != null) {
            String url = API_SERVER + "/users/show.json";
            RequestParams params = new RequestParams(url);
            // The GET carries the stored uid and access_token as parameters.
            params.add(SinaConstants.OPENID, mPreferences.getUID());
            params.add(SinaConstants.ACCESS_TOKEN, mPreferences.getAccessToken());
            RestApi.get(params, new HttpResponseHandler<StringResponse>() {
                @Override
                public void onError(int statusCode, Throwable error) {
                    if (callback != null) {
                        callback.onError(mAuthorizeType, CAuthCallback.ACTION_GET_PROFILE,
                                AuthorizeException.convert(ErrorCode.ERR_CODE_GET_PROFILE_FAILURE, "The sina getPlatformInfo error.", error));
                    }
                }

                @Override
                public void onCompleted(Header[] headers, StringResponse cResponse, boolean fromCache) {
                    if (cResponse != null && cResponse.userInfo != null) {
                        // Auth fields go in first and profile fields second, so the profile value
                        // wins on a shared key. For example, if both maps held "uid", the
                        // users/show value is kept.
                        Map<String, String> result = new HashMap<>();
                        if (mAuthResult != null) {
                            result.putAll(mAuthResult);
                        }
                        Map<String, String> platformInfo = cResponse.userInfo.toMap();
                        if (platformInfo != null) {
                            result.putAll(platformInfo);
                        }
                        if (callback != null) {
                            callback.onCompleted(mAuthorizeType, CAuthCallback.ACTION_GET_PROFILE,
                                    result);
                        }
                    } else {
                        // A missing body or an unparsed profile goes through the same onError
                        // path, so the caller sees ERR_CODE_GET_PROFILE_FAILURE just as for a
                        // network failure.
                        onError(9000, new RuntimeException("cResponse != null && !TextUtils.isEmpty(cResponse.data"));
                    }
                }

                @Override
                public Class<StringResponse> getResponseType() {
                    // Makes RestApi parse the body with StringResponse, which turns it into a
                    // UserInfo.
                    return StringResponse.class;
                }
            });
        } else {
            authorize(context, callback);
        }
    }

    @Override
    public boolean checkInstalled(Context context) {
        return mWeiboShareAPI.isWeiboAppInstalled();
    }

    @Override
    public boolean isSupportAuth(Activity activity) {
        // Decided by the installed Weibo app's API support; the activity argument is not used.
        return mWeiboShareAPI.isWeiboAppSupportAPI();
    }

    //--------------------------------sina share-----------------------------------------------------

    @Override
    public void onNewIntent(Intent intent) {
        // Passes the returning intent to the SDK with this handler as the listener, so a share
        // result lands in onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this); //当前应用唤起微博分享后，返回当前应用
    }

    @Override
    public boolean share(Activity activity, ShareContent shareContent, CAShareCallback callback) {
        // Returns false with ERR_CODE_NOT_INSTALL_CLIENT only when isWeiboAppInstalled is false
        // and isWeiboAppSupportAPI is true; every other combination goes on to send.
        if (!mWeiboShareAPI.isWeiboAppInstalled() && mWeiboShareAPI.isWeiboAppSupportAPI()) {//微博未安装
            callback.onError(AuthorizeType.SINA, AuthorizeException.convert(ErrorCode.ERR_CODE_NOT_INSTALL_CLIENT, "weibo not install"));
            return false;
        } else {
            // Stored before sending, because the result may arrive later through onResponse rather
            // than through the listener below.
            this.mCAShareCallback = callback;

            // At most one branch below matches a given type. A type other than these four leaves
            // the message empty, and it is still sent.
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            if (shareContent.getShareType() == ShareType.IMAGE) {
                weiboMessage.mediaObject = getImageObj(shareContent);
            }

            if (shareContent.getShareType() == ShareType.TEXT) {
                weiboMessage.mediaObject = getTextObj(shareContent);
            }

            if (shareContent.getShareType() == ShareType.TEXT_IMAGE) {
                // Text-with-image fills the separate textObject and imageObject slots instead of
                // mediaObject, reusing the same message instance.
                weiboMessage = setImageTextObj(weiboMessage, shareContent);
            }

            if (shareContent.getShareType() == ShareType.WEB_PAGE) {
                weiboMessage.mediaObject = getWebpageObj(shareContent);
            }

            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // Built on the activity, while mAuthInfo uses the application context. The token comes
            // from the store and is null if no sign-in has been saved.
            AuthInfo authInfo = new AuthInfo(activity, mSinaWeiboConfig.appKey, REDIRECT_URL, SCOPE);
            String token = mPreferences.getAccessToken();
            // The current time in milliseconds serves as this request's transaction id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            return mWeiboShareAPI.sendRequest(activity, request, authInfo, token, new WeiboAuthListener() {
                @Override
                public void onWeiboException(WeiboException exception) {
                    if (mCAShareCallback != null) {
                        mCAShareCallback.onError(mAuthorizeType, AuthorizeException.convert(ErrorCode.ERR_CODE_AUTH_FAILURE, "The share auth error.", exception));
                    }
                }

                @Override
                public void onComplete(Bundle bundle) {
                    if (mCAShareCallback != null) {
                        mCAShareCallback.onSuccess(mAuthorizeType);
                    }
                    // The bundle from this auth step is saved like a sign-in result, after success
                    // has been reported.
                    mPreferences.setAuthData(bundle).commit();
                }

                @Override
                public void onCancel() {
                    if (mCAShareCallback != null) {
                        mCAShareCallback.onCancel(mAuthorizeType);
                    }
                }
            });
        }
    }

    private TextObject getTextObj(ShareContent shareContent) {
        TextObject textObject = new TextObject();
        // Takes the text from the text-image part of the content.
        textObject.text = shareContent.getShareTextImage().getContent();
        return textObject;
    }

    private ImageObject getImageObj(ShareContent shareContent) {
        ImageObject imageObject = new ImageObject();
        // The full bitmap and the thumbnail both come from the same share image.
        imageObject.setImageObject(shareContent.getShareImage().toBitmap());
        imageObject.setThumbImage(shareContent.getShareImage().toThumbBitmap());
        return imageObject;
    }

    private WeiboMultiMessage setImageTextObj(WeiboMultiMessage weiboMultiMessage, ShareContent shareContent) {
        ImageObject imageObject = new ImageObject();
        // Unlike getImageObj, this sets no thumbnail.
        imageObject.setImageObject(shareContent.getShareTextImage().toBitmap());
        weiboMultiMessage.imageObject = imageObject;

        TextObject textObject = new TextObject();
        textObject.text = shareContent.getShareTextImage().getContent();
        weiboMultiMessage.textObject = textObject;
        return weiboMultiMessage;
    }

    private WebpageObject getWebpageObj(ShareContent shareContent) {
        WebpageObject mediaObject = new WebpageObject();
        // A generated GUID gives each webpage object its own identify value.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareContent.getShareWebPage().getTitle();
        mediaObject.description = shareContent.getShareWebPage().getDescription();
        mediaObject.setThumbImage(shareContent.getShareWebPage().toThumbBitmap());
        mediaObject.actionUrl = shareContent.getShareWebPage().getTargetUrl();
        // The description is reused as defaultText.
        mediaObject.defaultText = shareContent.getShareWebPage().getDescription();
        return mediaObject;
    }


    @Override
    public void onDestroy() {
        // The share callback, SsoHandler and auth map stay in place. Calls that read the three
        // cleared fields afterwards find them null.
        this.mWeiboShareAPI = null;
        this.mPreferences = null;
        this.mContext = null;
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // errCode 0 reports success, 1 reports cancel and 2 reports an error; any other value is
        // ignored. Success is reported only while the Weibo app is still installed.
        switch (baseResponse.errCode) {
            case 0:
                //发送成功
                if (this.mWeiboShareAPI.isWeiboAppInstalled() && mCAShareCallback != null) {
                    mCAShareCallback.onSuccess(AuthorizeType.SINA);
                }
                break;
            case 1:
                if (mCAShareCallback != null) {
                    mCAShareCallback.onCancel(AuthorizeType.SINA);
                }
                break;
            case 2:
                if (mCAShareCallback != null) {
                    mCAShareCallback.onError(AuthorizeType.SINA,
                            AuthorizeException.convert(ErrorCode.ERR_CODE_SHARE_FAILURE,
                                    String.format("The sina share error .[errCode:%s,errMsg:%s]", baseResponse.errCode, baseResponse.errMsg)));
                }
                break;
        }
    }

    /**
     * Carries the caller's callback and activity for one authorize call, because the follow-up
     * profile request needs both.
     */
    class AuthListener implements WeiboAuthListener {
        private CAuthCallback mListener = null;
        private Activity mContext;

        AuthListener(CAuthCallback listener, Activity context) {
            this.mContext = context;
            mListener = listener;
        }

        @Override
        public void onComplete(Bundle bundle) {
            // Credentials are saved first, even when there is no callback, so isAuthorize and the
            // profile request can read them.
            mPreferences.setAuthData(bundle).commit();
            if (mListener != null) {
                // Kept in the outer field so the profile result can include it. It is null when
                // the bundle is empty.
                mAuthResult = SinaUtils.bundleToMap(bundle);
                mListener.onCompleted(mAuthorizeType, CAuthCallback.ACTION_AUTHORIZE, mAuthResult);
                // Chains straight into the profile request. If the saved bundle supplied a uid,
                // this takes the REST path; otherwise it starts authorize again.
                getPlatformInfo(mContext, mListener);
            }
        }

        @Override
        public void onCancel() {
            if (mListener != null) {
                mListener.onCancel(mAuthorizeType, CAuthCallback.ACTION_AUTHORIZE);
            }
        }

        @Override
        public void onWeiboException(WeiboException exception) {
            if (mListener != null) {
                mListener.onError(mAuthorizeType, CAuthCallback.ACTION_AUTHORIZE,
                        AuthorizeException.convert(ErrorCode.ERR_CODE_AUTH_FAILURE, "The sina platform auth error.", exception));
            }
        }
    }

}
