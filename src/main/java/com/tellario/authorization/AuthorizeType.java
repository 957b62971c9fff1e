/*
 * Lists the supported platforms, each paired with a string key. convert turns a key back into a
 * constant without regard to case, falling back to UNKNOWN. convertName looks up a localized
 * display name through the SDK's context, giving each QQ variant one name and each WeChat variant
 * another.
 */
package com.tellario.authorization;

public enum AuthorizeType {
    QQ("qq"),
    QZONE("qzone"),
    QQ_FACE("qq_face"),
    WECHAT("weixin"),
    WECHAT_CIRCLE("weixin_circle"),
    WECHAT_FACE("weixin_face"),
    SINA("sina"),
    GOOGLEx("google+"),
    FACEBOOK("facebook"),
    TWITTER("twitter"),
    INSTAGRAM("instagram"),
    TUMBLR("tumblr"),
    WHATS_APP("WhatsApp"),
    LINE("line"),
    KAKAO("kakao"),
    FLICKR("flickr"),
    LINKEDLN("linkedln"),
    POCKET("pocket"),
    PINTEREST("pinterest"),
    FLYME("Flyme"),
    UNKNOWN("unknown");

    /**
     * The keys of WHATS_APP and FLYME have capitals, but convert ignores case, so "whatsapp" still
     * matches.
     */
    final String type;

    AuthorizeType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public static AuthorizeType convert(String type) {
        // Tests each constant's key in declaration order with equalsIgnoreCase. For example,
        // "WEIXIN_CIRCLE" yields WECHAT_CIRCLE, while null or any unmatched string yields UNKNOWN,
        // since equalsIgnoreCase returns false for null.
        return QQ.type.equalsIgnoreCase(type) ? QQ
                : QZONE.type.equalsIgnoreCase(type) ? QZONE
                : QQ_FACE.type.equalsIgnoreCase(type) ? QQ_FACE
                : WECHAT.type.equalsIgnoreCase(type) ? WECHAT
                : WECHAT_CIRCLE.type.equalsIgnoreCase(type) ? WECHAT_CIRCLE
                : WECHAT_FACE.type.equalsIgnoreCase(type) ? WECHAT_FACE
                : SINA.type.equalsIgnoreCase(type) ? SINA
                : GOOGLEx.type.equalsIgnoreCase(type) ? GOOGLEx
                : FACEBOOK.type.equalsIgnoreCase(type) ? FACEBOOK
                : TWITTER.type.equalsIgnoreCase(type) ? TWITTER
                : INSTAGRAM.type.equalsIgnoreCase(type) ? INSTAGRAM
                : TUMBLR.type.equalsIgnoreCase(type) ? TUMBLR
                : WHATS_APP.type.equalsIgnoreCase(type) ? WHATS_APP
                : LINE.type.equalsIgnoreCase(type) ? LINE
                : KAKAO.type.equalsIgnoreCase(type) ? KAKAO
                : FLICKR.type.equalsIgnoreCase(type) ? FLICKR
                : LINKEDLN.type.equalsIgnoreCase(type) ? LINKEDLN
                : POCKET.type.equalsIgnoreCase(type) ? POCKET
                : PINTEREST.type.equalsIgnoreCase(type) ? PINTEREST
                : FLYME.type.equalsIgnoreCase(type) ? FLYME
                : UNKNOWN;
    }

    public String convertName() {
        // The default covers UNKNOWN, the only constant no branch below matches.
        int rID = R.string.unknown;
        // QZONE and QQ_FACE get the same name as QQ, matching the handler sharing in AuthorizeSDK.
        if (this == QQ || this == QQ_FACE || this == QZONE) {
            rID = R.string.qq;
        } else if (this == WECHAT || this == WECHAT_FACE || this == WECHAT_CIRCLE) {
            rID = R.string.wechat;
        } else if (this == SINA) {
            rID = R.string.sina;
        } else if (this == GOOGLEx) {
            rID = R.string.googlex;
        } else if (this == FACEBOOK) {
            rID = R.string.facebook;
        } else if (this == TWITTER) {
            rID = R.string.twitter;
        } else if (this == INSTAGRAM) {
            rID = R.string.instagram;
        } else if (this == TUMBLR) {
            rID = R.string.tumblr;
        } else if (this == WHATS_APP) {
            rID = R.string.whatsapp;
        } else if (this == LINE) {
            rID = R.string.line;
        } else if (this == KAKAO) {
            rID = R.string.kakao;
        } else if (this == FLICKR) {
            rID = R.string.flickr;
        } else if (this == LINKEDLN) {
            rID = R.string.linkedln;
        } else if (this == POCKET) {
            rID = R.string.pocket;
        } else if (this == PINTEREST) {
            rID = R.string.pinterest;
        } else if (this == FLYME) {
            rID = R.string.flyme;
        }
        // Throws IllegalStateException when AuthorizeSDK was never initialized or its instance was
        // destroyed, since getAPI and getContext both check.
        return AuthorizeSDK.getAPI().getContext().getResources().getString(rID);
    }
}
