/*
 * Builds the Tencent share Bundle for a ShareContent. convert chooses QzoneShareParams for QZONE,
 * QQFaceShareParams for QQ_FACE and QQShareParams for any other type, including null. buildParams
 * then checks the content kind and calls the matching abstract method of that subclass, so each
 * subclass fills the Bundle for its own target.
 */
package com.tellario.authorization.platform.tencent;

import android.os.Bundle;
import android.text.TextUtils;

import com.tellario.authorization.AuthorizeConfig;
import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.content.ShareImage;
import com.tellario.authorization.content.ShareTextImage;
import com.tellario.authorization.content.ShareWebPage;

/**
 * QQ分享参数构建类
 */
abstract class TencentShareParams {
    protected final ShareContent shareContent;
    protected final AuthorizeType authorizeType;

    public static TencentShareParams convert(ShareContent shareContent, AuthorizeType authorizeType) {
        // Types are compared by reference, so a null authorizeType falls through to QQShareParams.
        if (authorizeType==AuthorizeType.QZONE) {
            return new QzoneShareParams(shareContent, authorizeType);
        }else if(authorizeType==AuthorizeType.QQ_FACE){
            return new QQFaceShareParams(shareContent, authorizeType);
        }
        return new QQShareParams(shareContent, authorizeType);
    }

    TencentShareParams(ShareContent shareContent, AuthorizeType authorizeType) {
        this.shareContent = shareContent;
        this.authorizeType = authorizeType;
    }

    Bundle buildParams() {
        Bundle bundle ;
        // Image is checked first; text and text-image content share one builder, and web page is
        // checked last.
        if (shareContent.isImage()) {
            bundle = shareImage(shareContent.getShareImage());
        } else if (shareContent.isText() || shareContent.isTextImage()) {
            bundle = shareTextImage(shareContent.getShareTextImage());
        } else if (shareContent.isWebPage()) {
            bundle = shareWebPage(shareContent.getShareWebPage());
        }else{
            // Any other content kind throws, and postShareRequest catches it and reports
            // ERR_CODE_SHARE_FAILURE.
            throw new RuntimeException("未知的分享类型.");
        }


        return bundle;
    }


    protected abstract Bundle shareImage(ShareImage image);

    protected abstract Bundle shareTextImage(ShareTextImage shareTextImage);

    protected abstract Bundle shareWebPage(ShareWebPage webPage);

    /**
     * Uses the configured app name when it is non-empty, otherwise the application label from the
     * SDK context; with no context or an empty label the result stays an empty string.
     */
    protected String getAppName() {
        String appName;
        if (!TextUtils.isEmpty(AuthorizeConfig.getAppName())) {
            appName = AuthorizeConfig.getAppName();
        } else {
            appName ="";
            if(AuthorizeSDK.getAPI().getContext()!=null) {
                CharSequence appLabel = AuthorizeSDK.getAPI().getContext().getApplicationInfo().loadLabel(AuthorizeSDK.getAPI().getContext().getPackageManager());
                if (!TextUtils.isEmpty(appLabel)) {
                    appName = appLabel.toString();
                }
            }
        }
        return appName;
    }


}
