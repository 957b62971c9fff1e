/*
 * Runs one share after a platform is tapped: it builds the share content for the platform type,
 * shows a loading dialog meanwhile, then hands the content to the SharePlatform to share.
 * Interceptors receive it as a ShareInterceptor.Chain and may read its platform, params and
 * callback. Calling proceed starts the build; failures go to the callback, and the dialog is
 * dismissed in onFinally. The constructor creates the dialog from the activity in the share
 * params, so those params must be non-null.
 */
package com.selritra.drunbility.ui.widget.sharewidget;

import android.content.res.Resources;

import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.content.ShareImage;
import com.tellario.authorization.content.ShareTextImage;
import com.tellario.authorization.content.ShareType;
import com.tellario.authorization.exception.AuthorizeException;
import com.selritra.drunbility.R;
import com.selritra.drunbility.api.NetworkApi;
import com.selritra.drunbility.ui.dialog.LoadingDialog;
import com.selritra.drunbility.utils.BitmapUtils;
import com.selritra.drunbility.utils.UriUtils;

import java.io.File;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

class ChainImpl implements ShareInterceptor.Chain {

    private static final String LOG_TAG = "ChainImpl:";

    private PlatformType mPlatformType;

    private ShareParams mShareParams;

    private CAShareCallback mCallback;

    private SharePlatform mSharePlatform;

    private LoadingDialog mLoadingDialog;

    ChainImpl(PlatformType platformType, ShareParams shareParams, CAShareCallback callback, SharePlatform sharePlatform) {
        mPlatformType = platformType;
        mShareParams = shareParams;
        mSharePlatform = sharePlatform;
        mCallback = callback;
        mLoadingDialog = LoadingDialog.launch(shareParams.mActivity);
    }

    @Override
    public PlatformType getPlatformType() {
        return mPlatformType;
    }

    @Override
    public ShareParams getShareParams() {
        return mShareParams;
    }

    @Override
    public SharePlatform getPlatform() {
        return mSharePlatform;
    }

    @Override
    public CAShareCallback getCallback() {
        return mCallback;
    }

    @Override
    public boolean proceed() {
        mLoadingDialog.show();
        performShare();
        // Always returns true; the outcome of the build is reported later through the subscriber,
        // not through this value.
        return true;
    }

    private void performShare(){
        Observable.create(new OnSubscribeImpl<ShareContent>() {
             @Override
             public ShareContent execute() throws Exception {
                 ShareContent shareContent = null;
                 // Sina gets a text-plus-image share; every other platform gets an image-only
                 // share.
                 if(mPlatformType == PlatformType.SINA) {
                     shareContent = makeSinaShareContent();
                 } else {
                     shareContent = new ShareContent(ShareType.IMAGE);
                     ShareImage shareImage = null;
                     // A local file URI is read from its path, a network URI is downloaded
                     // synchronously inside execute, and anything else is passed as its string
                     // form.
                     if(UriUtils.isLocalFileUri(mShareParams.mShareImageUri)) {
                         shareImage = new ShareImage(new File(mShareParams.mShareImageUri.getPath()));
                     } else if(UriUtils.isNetworkUri(mShareParams.mShareImageUri)) {
                         shareImage = new ShareImage(NetworkApi.donloadSync(mShareParams.mShareImageUri.toString()));
                     } else {
                         shareImage = new ShareImage(mShareParams.mShareImageUri.toString());
                     }
                     // The image is read into bytes so the two WeChat branches can recompress it;
                     // other platforms keep the shareImage built above.
                     byte[] shareSrcBytes = shareImage.toBinaryData();
                     // WeChat limits the size of shared images
                     if(mPlatformType == PlatformType.WECHAT) {
                         // The second argument sets the bound: 1048576 (1024 × 1024) here and
                         // 512000 for the circle target.
                         shareImage = new ShareImage(BitmapUtils.compress(shareSrcBytes,1048576l));
                     } else if(mPlatformType == PlatformType.WECHAT_CIRCLE) {
                         shareImage = new ShareImage(BitmapUtils.compress(shareSrcBytes,512000l));
                     }
                     shareContent.setShareImage(shareImage);
                 }
                 return shareContent;
             }
         }).subscribe(new SubscriberHandler<ShareContent>() {
             @Override
             public void onStart() {
                 super.onStart();
                 // Shown again even though proceed already showed it; onFinally dismisses it after
                 // both success and failure.
                 mLoadingDialog.show();
             }

             @Override
             public void onSuccess(ShareContent response) throws Exception {
                 // setShareContent returns the platform, so share runs on the same instance with
                 // the freshly built content.
                 mSharePlatform.setShareContent(response).share();
             }

             @Override
             public void onFailure(Throwable error) {
                 super.onFailure(error);
                 if(mCallback != null ) {
                     // Any build or share failure is reported with ERR_CODE_SHARE_PARAMS_ERROR and
                     // the error's message. With no callback, it is only passed to the default
                     // handling.
                     mCallback.onError(mPlatformType.toAuthorizeType(),
                             AuthorizeException.convert(AuthorizeException.ErrorCode.ERR_CODE_SHARE_PARAMS_ERROR,error.getMessage(),error));
                 }
             }

             @Override
             protected void onFinally(ShareContent shareContent) {
                 super.onFinally(shareContent);
                 mLoadingDialog.dismiss();
             }
         });
    }

    private ShareContent makeSinaShareContent(){
        // Unlike the image-only branch, network URIs are not downloaded here; any non-file URI
        // goes to ShareImage as a string.
        ShareContent shareContent = new ShareContent(ShareType.TEXT_IMAGE);
        ShareTextImage shareTextImage = new ShareTextImage();
        ShareImage shareImage = null;
        if(UriUtils.isLocalFileUri(mShareParams.mShareImageUri)) {
            shareImage = new ShareImage(new File(mShareParams.mShareImageUri.getPath()));
        } else {
            shareImage = new ShareImage(mShareParams.mShareImageUri.toString());
        }
        shareTextImage.setShareImage(shareImage);
        Resources resources = mShareParams.mActivity.getResources();
        String sinaText = resources.getString(R.string.drunbility_share_sina_text);
        String appName  = resources.getString(R.string.app_name);
        // Joins the two strings as "text @name"; e.g. "Look" and "App" give "Look @App".
        shareTextImage.setContent(String.format("%s @%s",sinaText,appName));
        shareContent.setShareTextImage(shareTextImage);
        return shareContent;
    }
}
