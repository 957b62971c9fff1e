/*
 * Lists the share targets, each holding the platform code that toAuthorizeType passes to
 * AuthorizeType.convert, and turns an AuthorizeType back into a display name.
 */
package com.selritra.drunbility.ui.widget.sharewidget;

import android.content.res.Resources;

import com.tellario.authorization.AuthorizeType;
import com.selritra.drunbility.R;

/**
 * 分享平台类型枚举
 */
public enum PlatformType {
    QQ("QQ"),
    QZONE("QZONE"),
    QQ_FACE("QQ_FACE"),
    WECHAT("WEIXIN"),  //微信好友
    WECHAT_CIRCLE("WEIXIN_CIRCLE"), //微信朋友圈
    WECHAT_FACE("WEIXIN_FACE"),
    SINA("SINA"), //新浪微博
    GALLERY("GALLERY");

    final String type;

    PlatformType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public AuthorizeType toAuthorizeType() {
        // SINA maps straight to AuthorizeType.SINA; every other constant goes through convert with
        // its code, so WECHAT passes "WEIXIN".
        return this == SINA ? AuthorizeType.SINA : AuthorizeType.convert(type);
    }

    public static String convertName(Resources resources, AuthorizeType authorizeType) {
        if (authorizeType == AuthorizeType.QQ ||
                authorizeType == AuthorizeType.QZONE||
                authorizeType == AuthorizeType.QQ_FACE) {
            return resources.getString(R.string.qq);
        } else if (authorizeType == AuthorizeType.WECHAT ||
                authorizeType == AuthorizeType.WECHAT_CIRCLE ||
                authorizeType == AuthorizeType.WECHAT_FACE) {
            return resources.getString(R.string.weChat);
        } else if (authorizeType == AuthorizeType.SINA) {
            return resources.getString(R.string.sina);
        } else {
            // Types outside the QQ, WeChat and SINA groups show their type string in upper case
            // instead of a localized name.
            return authorizeType.getType().toUpperCase();
        }
    }

}
