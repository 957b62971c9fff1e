/*
 * Connects the app to WeChat for login and sharing through the Tencent open SDK and reports
 * results to the caller's callbacks. onCreate must run first: it builds the IWXAPI and the
 * preferences store that the other methods use, and onDestroy releases them. authorize sends a
 * SendAuth request unless stored authorization is valid. The reply comes back through
 * WeChatEventHandler to onResp; its code is exchanged over HTTP for tokens, which are saved and
 * then used to fetch the profile. share builds a SendMessageToWX request from the content kind,
 * and its result also arrives in onResp.
 */
package com.tellario.authorization.platform.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.callback.CAuthCallback;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.content.ShareImage;
import com.tellario.authorization.content.ShareTextImage;
import com.tellario.authorization.content.ShareWebPage;
import com.tellario.authorization.exception.AuthorizeException;
import com.tellario.authorization.exception.AuthorizeException.ErrorCode;
import com.tellario.authorization.net.Header;
import com.tellario.authorization.net.HttpResponseHandler;
import com.tellario.authorization.net.RequestParams;
import com.tellario.authorization.net.RestApi;
import com.tellario.authorization.platform.AuthorizeHandler;
import com.tellario.authorization.platform.PlatformConfig;
import com.tellario.authorization.utils.CALog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WeChatPlatformHandler extends AuthorizeHandler implements IWXAPIEventHandler  {

    private static final String LOG_TAG = "WeChatPlatformHandler:";

    private static final int REFRESH_TOKEN_EXPIRES = 7 * 24 * 60 * 60; // 7天.
    /**
     * Requested OAuth scope, which lets the token later read the user profile in getPlatformInfo.
     */
    private static final String sScope = "snsapi_userinfo";

    /**
     * Compared with BaseResp.getType() in onResp to tell an authorization reply from a share
     * reply.
     */
    private static final int RESP_TYPE_AUTH = 1;
    private static final int RESP_TYPE_SHARE = 2;

    private static final int REQUEST_CODE = 10086;

    protected PlatformConfig.WeChat mWeChatConfig;
    protected AuthorizeType mAuthorizeType;
    protected Context mContext;
    /**
     * Set by authorize and cleared by getPlatformInfo; when it is non-null after a token exchange,
     * a profile fetch follows.
     */
    protected Activity mActivity;
    protected WeChatPreferences mPreferences;
    protected IWXAPI mWeChatAPI;
    /**
     * Callback of the latest authorize or getPlatformInfo call. The SDK reply path and both HTTP
     * handlers share it, so a new call changes where a pending reply is delivered.
     */
    protected CAuthCallback mCAuthCallback;
    /**
     * Callback of the latest share call, read when the share reply reaches onShareCallback.
     */
    protected CAShareCallback mCAShareCallback;



    @Override
    public void onCreate(PlatformConfig.Platform platformConfig) {
        super.onCreate(platformConfig);
        // The cast requires the config given to this handler to be a PlatformConfig.WeChat.
        this.mWeChatConfig = (PlatformConfig.WeChat) platformConfig;
        this.mAuthorizeType = this.mWeChatConfig.getType();
        this.mContext = AuthorizeSDK.getAPI().getContext();
        this.mPreferences = new WeChatPreferences(this.mContext, this.mAuthorizeType.toString());
        // The third argument asks the SDK to check the app signature, and the app id is registered
        // with the client so later sendReq calls are accepted.
        this.mWeChatAPI = WXAPIFactory.createWXAPI(this.mContext, this.mWeChatConfig.appId, true);
        this.mWeChatAPI.registerApp(this.mWeChatConfig.appId);
    }

    @Deprecated
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result intents are routed to onNewIntent, which ignores them; WeChat replies arrive
        // through WeChatEventHandler instead.
        this.onNewIntent(data);
    }

    @Deprecated
    @Override
    public void onNewIntent(Intent intent) {
        // do nothing.
    }

    @Override
    public void authorize(Activity activity, CAuthCallback listener) {
        // With valid stored authorization the client is skipped and the profile is fetched
        // directly; otherwise an authorization request is sent.
        if (!this.mPreferences.isAuthValid()) {
            try {
                // A missing client is reported at once as ERR_CODE_NOT_INSTALL_CLIENT, and no
                // request is sent.
                if (!checkInstalled(activity)) { // 是否安装了微信客户端.
                    if (listener != null) {
                        listener.onError(this.mAuthorizeType, CAuthCallback.ACTION_AUTHORIZE, AuthorizeException.convert(ErrorCode.ERR_CODE_NOT_INSTALL_CLIENT, "not install weChat client!"));
                    }
                    return;
                }

                // The activity and listener are saved only after the install check, so a failed
                // check leaves the previous ones in place.
                this.mActivity = activity;
                this.mCAuthCallback = listener;

                SendAuth.Req req = new SendAuth.Req();
                req.scope = sScope;
                // The state is built from the type's string form and is echoed back by WeChat with
                // the reply.
                req.state = this.mAuthorizeType.toString() + "-author-state";
                // sendReq only hands the request to the client; the outcome arrives later in
                // onResp, so nothing is reported here on success.
                this.mWeChatAPI.sendReq(req);
            } catch (Exception e) {
                CALog.e(LOG_TAG, "The WeChat platform handler authorize error.", e);
                if (listener != null) {
                    AuthorizeException authorizeException = AuthorizeException.convert(ErrorCode.ERR_CODE_AUTH_FAILURE, "The WeChat platform handler authorize error.", e);
                    listener.onError(this.mAuthorizeType, CAuthCallback.ACTION_AUTHORIZE, authorizeException);
                }
            }
        } else { // 已拥有授权信息, 读取平台信息.
            getPlatformInfo(activity, listener);
        }

    }

    @Override
    public void deleteAuth(Context context, CAuthCallback listener) {
        // Stored authorization is cleared only when the client is installed; otherwise nothing is
        // deleted and the listener is not called.
        if (checkInstalled(context)) {
            this.mPreferences.delete();

            if (listener != null)
                listener.onCompleted(mAuthorizeType, CAuthCallback.ACTION_DELETE, null);
        }
    }

    @Override
    public void getPlatformInfo(final Activity activity, final CAuthCallback listener) {
        // Clearing the activity means a later token exchange chains into a profile fetch only if
        // authorize runs again and stores a new one.
        this.mActivity = null;
        // With a usable access token the profile is requested; without one the call falls back to
        // authorize, which may come back here once tokens exist.
        if (this.mPreferences.isAccessTokenAvailable()) { // 根据Token获取用户信息.
            if (listener != null) {
                // A null listener keeps the previous callback, so the HTTP result still reaches
                // whoever asked last.
                this.mCAuthCallback = listener;
            }
            RequestParams params = new RequestParams("https://api.weixin.qq.com/sns/userinfo");
            params.add("access_token", this.mPreferences.getAccessToken());
            params.add("openid", this.mPreferences.getOpenId());

            RestApi.get(params, new HttpResponseHandler<UserInfoResponse>() {

                @Override
                public Class<UserInfoResponse> getResponseType() {
                    return UserInfoResponse.class;
                }

                @Override
                public void onError(int statusCode, Throwable error) {
                    if (mCAuthCallback != null) {
                        AuthorizeException nError = AuthorizeException.convert(ErrorCode.ERR_CODE_GET_PROFILE_FAILURE, "The weChat platform getPlatformInfo error.", error);
                        mCAuthCallback.onError(mAuthorizeType, CAuthCallback.ACTION_GET_PROFILE, nError);
                    }
                }

                @Override
                public void onCompleted(Header[] headers, final UserInfoResponse response, boolean isSuccess) {
                    // A null response, a failed parse and a non-zero errcode are each wrapped in a
                    // WeChatException and sent through this handler's own onError; with no
                    // response the code defaults to 0 and the message to empty.
                    if (response == null || !response.success || !response.isValid()) {
                        int errCode = response != null ? response.errcode : 0;
                        String errMsg = response != null ? response.errmsg : "";
                        this.onError(9000, new WeChatException(errCode, errMsg));
                        return;
                    }

                    // On success the caller gets the profile map from UserInfoResponse.buildToMap
                    // under ACTION_GET_PROFILE.
                    Map<String, String> params = response.buildToMap();
                    if (mCAuthCallback != null) {
                        mCAuthCallback.onCompleted(mAuthorizeType, CAuthCallback.ACTION_GET_PROFILE, params);
                    }
                }
            });
        } else { // 没有Token, 认证(Authorize).
            this.authorize(activity, listener);
        }
    }

    @Override
    public boolean share(final Activity activity, final ShareContent shareContent, CAShareCallback listener) {
        // isDelivered becomes true only when the request reached sendReq without an exception; it
        // says nothing about whether the user completed the share.
        boolean isDelivered = false;
        this.mCAShareCallback = listener;
        try {
            if (!checkInstalled(activity)) {
                if (this.mCAShareCallback != null) {
                    this.mCAShareCallback.onError(this.mAuthorizeType, AuthorizeException.convert(ErrorCode.ERR_CODE_NOT_INSTALL_CLIENT, "Not install weChat client."));
                }
            } else {
                SendMessageToWX.Req req = buildShareReq(shareContent);
                // The scene comes from the handler's own type: WECHAT_CIRCLE posts to the
                // timeline, and any other type to a chat.
                req.scene = this.mAuthorizeType == AuthorizeType.WECHAT_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                this.mWeChatAPI.sendReq(req);
                isDelivered = true;
            }
        } catch (Exception e) { // 获取内容失败.
            CALog.e(LOG_TAG, "The weChat platform handler share error.", e);
            if (this.mCAShareCallback != null) {
                this.mCAShareCallback.onError(this.mAuthorizeType,
                        AuthorizeException.convert(ErrorCode.ERR_CODE_SHARE_FAILURE, "The weChat platform handler share error.", e)
                );
            }
        }

        return isDelivered;
    }

    @Override
    public boolean share(AuthorizeType authType, final Activity activity, final ShareContent shareContent, CAShareCallback listener) {
        boolean isDelivered = false;
        this.mCAShareCallback = listener;
        try {
            if (!checkInstalled(activity)) {
                if (this.mCAShareCallback != null) {
                    this.mCAShareCallback.onError(this.mAuthorizeType, AuthorizeException.convert(ErrorCode.ERR_CODE_NOT_INSTALL_CLIENT, "Not install weChat client."));
                }
            } else {
                SendMessageToWX.Req req;
                if (authType == AuthorizeType.WECHAT_FACE) {
                    req = buildEmojiShareReq(shareContent);
                } else {
                    req = buildShareReq(shareContent);
                }
                req.scene = authType == AuthorizeType.WECHAT_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                this.mWeChatAPI.sendReq(req);
                isDelivered = true;
            }
        } catch (Exception e) { // 获取内容失败.
            CALog.e(LOG_TAG, "The weChat platform handler share error.", e);
            if (this.mCAShareCallback != null) {
                this.mCAShareCallback.onError(this.mAuthorizeType,
                        AuthorizeException.convert(ErrorCode.ERR_CODE_SHARE_FAILURE, "The weChat platform handler share error.", e)
                );
            }
        }

        return isDelivered;
    }

    @Override
    public boolean checkInstalled(final Context context) {
        return this.mWeChatAPI.isWXAppInstalled();
    }

    @Override
    public boolean isAuthorize(Context context) {
        return this.mPreferences.isAuth();
    }

    @Override
    public int getRequestCode() {
        return super.getRequestCode();
    }

    @Override
    public boolean isSupportAuth(Activity activity) {
        // The served open SDK has no isWXAppSupportAPI; the client must support its open API.
        return this.mWeChatAPI.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT;
    }

    @Override
    public void onDestroy() {
        // After this the API and preferences are null, so no other method of this handler may be
        // called until onCreate runs again.
        this.mWeChatAPI.unregisterApp();
        this.mWeChatAPI = null;
        this.mContext = null;
        this.mWeChatConfig = null;
        this.mPreferences = null;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // do nothing.
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Authorization replies are cast to SendAuth.Resp and share replies to
        // SendMessageToWX.Resp; any other type is dropped.
        if (baseResp.getType() == RESP_TYPE_AUTH) {
            this.onAuthorCallback((SendAuth.Resp) baseResp);
        } else if (baseResp.getType() == RESP_TYPE_SHARE) {
            this.onShareCallback((SendMessageToWX.Resp) baseResp);
        }
    }

    /**
     * 图片(Emoji)分享构建.
     * @param content 构建的内容.
     * @return SendMessageToWX.Req.
     */
    protected SendMessageToWX.Req buildEmojiShareReq(final ShareContent content){

        // Text-image and web-page content is first rendered to binary data and wrapped as a
        // ShareImage. Each supported kind then yields one image that supplies both the thumbnail
        // and the emoji payload; any other kind throws, and share turns that into a share-failure
        // error.
        ShareImage image = null;
        if (content.isTextImage()) {
            image = new ShareImage(content.getShareTextImage().toBinaryData());
        } else if (content.isImage()) {
            image = content.getShareImage();
        } else if (content.isWebPage()){
            image = new ShareImage(content.getShareWebPage().toBinaryData());
        } else {
            throw new RuntimeException();
        }

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.thumbData = image.toThumbBinary();
        WXEmojiObject emojiObject = new WXEmojiObject();
        emojiObject.emojiData = image.toBinaryData();
        mediaMessage.mediaObject = emojiObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = mediaMessage;
        req.transaction = buildTransaction("emoji");

        return req;
    }

    /**
     * 构建分享.
     * @param shareContent 构建的内容.
     * @return SendMessageToWX.Req.
     */
    protected SendMessageToWX.Req buildShareReq(final ShareContent shareContent){
        SendMessageToWX.Req sendReq;
        // Plain text and text-image content use the same builder, which sends the title as the
        // text and the content as the description.
        if (shareContent.isText() || shareContent.isTextImage()) {
            sendReq = buildTextImageReq(shareContent.getShareTextImage());
        } else if (shareContent.isImage()) {
            sendReq = buildImageReq(shareContent.getShareImage());
        } else if (shareContent.isWebPage()) {
            sendReq = buildWebPageReq(shareContent.getShareWebPage());
        } else {
            // An unsupported kind throws; share catches it and reports a share failure.
            throw new RuntimeException("非法的分享类型.");
        }
        return sendReq;
    }

    private SendMessageToWX.Req buildWebPageReq(ShareWebPage shareWebPage) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        // The page is shared as a link, with the title, description and thumbnail shown in the
        // message.
        webpageObject.webpageUrl = shareWebPage.getTargetUrl();

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = webpageObject;
        mediaMessage.title = shareWebPage.getTitle();
        mediaMessage.description = shareWebPage.getDescription();
        mediaMessage.thumbData = shareWebPage.toThumbBinary();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = mediaMessage;
        req.transaction = buildTransaction("web_page");

        return req;
    }

    private SendMessageToWX.Req buildImageReq(final ShareImage shareImage) {
        // The full image goes into the image object, and its thumbnail form goes into the message.
        WXImageObject imageObject = new WXImageObject(shareImage.toBinaryData());

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        mediaMessage.thumbData = shareImage.toThumbBinary();

        SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
        sendReq.transaction = buildTransaction("img");
        sendReq.message = mediaMessage;

        return sendReq;
    }

    private SendMessageToWX.Req buildTextImageReq(ShareTextImage shareTextImage){

        WXTextObject textObject = new WXTextObject();
        // The title becomes the text body, and the content only the message description.
        textObject.text = shareTextImage.getTitle();

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        mediaMessage.description = shareTextImage.getContent();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = mediaMessage;
        req.transaction = buildTransaction("Text");

        return req;
    }

    private String buildTransaction(final String type) {
        // A transaction is the type prefix followed by the current milliseconds, e.g. "img" plus
        // 123456 gives "img123456"; a null type gives the bare number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 获取WeChatApi.
     * @return 返回IWXAPI.
     */
    public IWXAPI getWeChatAPI(){
        // WeChatEventHandler reads this so its intents reach the same registered API; it returns
        // null after onDestroy.
        return this.mWeChatAPI;
    }

    protected void onAuthorCallback(SendAuth.Resp response) {
        // A successful reply carries a one-time code that is exchanged for tokens. An empty code,
        // a cancel and any other error each end the flow with a callback and no exchange.
        if (response.errCode == BaseResp.ErrCode.ERR_OK) {
            String token = response.code;
            if (!TextUtils.isEmpty(token)) {
                this.loadAuthorInfoWithOpenId(token);
            } else if (this.mCAuthCallback != null) {
                // Even with ERR_OK, an empty code is reported as an authorization failure carrying
                // the reply's code and message.
                String msg = String.format("The weChat auth error.[errCode:%s,errMsg:%s]", response.errCode, response.errStr);
                AuthorizeException error = AuthorizeException.convert(
                        ErrorCode.ERR_CODE_AUTH_FAILURE, msg
                );
                this.mCAuthCallback.onError(this.mAuthorizeType, CAuthCallback.ACTION_AUTHORIZE, error);
            }
        } else if (response.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) { // 用户取消.
            if (this.mCAuthCallback != null) {
                this.mCAuthCallback.onCancel(this.mAuthorizeType, CAuthCallback.ACTION_AUTHORIZE);
            }
        } else {
            if (this.mCAuthCallback != null) {
                String msg = String.format("The weChat auth error.[errCode:%s,errMsg:%s]", response.errCode, response.errStr);
                AuthorizeException error = AuthorizeException.convert(
                        ErrorCode.ERR_CODE_AUTH_FAILURE, msg
                );
                this.mCAuthCallback.onError(this.mAuthorizeType, CAuthCallback.ACTION_AUTHORIZE, error);
            }
        }
    }

    private void loadAuthorInfoWithOpenId(String code) {
        // Exchanges the code at the OAuth endpoint using the configured app id and secret; the
        // reply is parsed as an AccessTokenResponse.
        RequestParams params = new RequestParams("https://api.weixin.qq.com/sns/oauth2/access_token");
        params.add("appid", this.mWeChatConfig.appId);
        params.add("secret", this.mWeChatConfig.appSecret);
        params.add("code", code);
        params.add("grant_type", "authorization_code");

        RestApi.get(params, new HttpResponseHandler<AccessTokenResponse>() {

            @Override
            public Class<AccessTokenResponse> getResponseType() {
                return AccessTokenResponse.class;
            }

            @Override
            public void onError(int statusCode, Throwable error) {
                if (mCAuthCallback != null) {
                    AuthorizeException nError = AuthorizeException.convert(ErrorCode.ERR_CODE_AUTH_FAILURE, "The weChat load auth info with code.", error);
                    mCAuthCallback.onError(mAuthorizeType, CAuthCallback.ACTION_AUTHORIZE, nError);
                }
            }

            @Override
            public void onCompleted(Header[] headers, AccessTokenResponse response, boolean isSuccess) {
                // As in the profile request, every failure is passed to this handler's onError and
                // reaches the caller as ERR_CODE_AUTH_FAILURE.
                if (response == null || !response.success || !response.isValid()) {
                    int errCode = response != null ? response.errcode : 0;
                    String errMsg = response != null ? response.errmsg : "";
                    this.onError(9000, new WeChatException(errCode, errMsg));
                    return;
                }

                Map<String, String> params = response.buildToMap();
                // Tokens are committed to preferences before any callback, so the getPlatformInfo
                // call below can read them.
                mPreferences.setAuthData(params).commit();

                if (mCAuthCallback != null) {
                    mCAuthCallback.onCompleted(mAuthorizeType, CAuthCallback.ACTION_AUTHORIZE, params);
                }
                // Usually only an authorize call leaves mActivity set, so the caller gets
                // ACTION_AUTHORIZE and then ACTION_GET_PROFILE; getPlatformInfo clears the
                // activity, so the chain runs only once.
                if (mActivity != null && mCAuthCallback != null) {
                    getPlatformInfo(mActivity, mCAuthCallback);
                }
            }
        });
    }

    protected void onShareCallback(SendMessageToWX.Resp response){
        // The reply code maps to success, cancel or a share-failure error carrying the code and
        // message; nothing happens when no share callback is set.
        if (response.errCode == BaseResp.ErrCode.ERR_OK){
            if (this.mCAShareCallback != null){
                this.mCAShareCallback.onSuccess(this.mAuthorizeType);
            }
        } else if (response.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ){ // 取消.
            if (this.mCAShareCallback != null){
                this.mCAShareCallback.onCancel(this.mAuthorizeType);
            }
        } else { // 其它错误.
            if (this.mCAShareCallback != null){
                String msg = String.format("The weChat share error.[errCode:%s,errMsg:%s]", response.errCode, response.errStr);
                AuthorizeException error = AuthorizeException.convert(ErrorCode.ERR_CODE_SHARE_FAILURE, msg);
                this.mCAShareCallback.onError(this.mAuthorizeType, error);
            }
        }
    }
}
