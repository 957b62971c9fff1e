/*
 * Holds one mutable Platform credential object per AuthorizeType in a static map that is filled
 * when the class loads. Static setters write app ids, keys and secrets into those shared objects.
 * QQ/QZONE and WECHAT/WECHAT_CIRCLE each get two separate instances, and their setters write the
 * same values into both so each pair stays in step. Each Platform's isConfigured checks that its
 * own required fields are non-empty, and isAuthorized is false in every class here.
 */
package com.tellario.authorization.platform;

import android.text.TextUtils;

import com.tellario.authorization.AuthorizeType;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    /**
     * Public, non-final and unsynchronized. The setters cast what they look up, so replacing an
     * entry with a different Platform class makes its setter throw ClassCastException, and
     * removing it gives NullPointerException.
     */
    public static Map<AuthorizeType, Platform> configs = new HashMap<AuthorizeType,Platform>();

    static{
        // Classes that serve two AuthorizeTypes take the type as an argument so that getType
        // returns the key they are stored under; the single-type classes hard-code theirs.
        configs.put(AuthorizeType.QQ,new QQZone(AuthorizeType.QQ));
        configs.put(AuthorizeType.QZONE,new QQZone(AuthorizeType.QZONE));
        configs.put(AuthorizeType.WECHAT,new WeChat(AuthorizeType.WECHAT));
        configs.put(AuthorizeType.WECHAT_CIRCLE,new WeChat(AuthorizeType.WECHAT_CIRCLE));
        configs.put(AuthorizeType.SINA,new SinaWeibo());
        configs.put(AuthorizeType.TWITTER,new Twitter());
        configs.put(AuthorizeType.GOOGLEx,new GooglePlus());
        configs.put(AuthorizeType.PINTEREST,new Pinterest());
        configs.put(AuthorizeType.FACEBOOK,new Fackbook());
        configs.put(AuthorizeType.LINE,new Line());
        configs.put(AuthorizeType.INSTAGRAM,new Instagram());
        configs.put(AuthorizeType.FLYME,new Flyme());
    }

    /**
     * All state is static, so no instance is needed; the constructor is protected, so subclasses
     * can still be created.
     */
    protected PlatformConfig(){
    }

    public static void setFlyme(String clientId, String redirectUrl) {
        Flyme flyme = (Flyme) configs.get(AuthorizeType.FLYME);
        flyme.clientId = clientId;
        flyme.redirectUrl = redirectUrl;
    }

    /**
     * Both QQ entries receive the same credentials, so each reports isConfigured true once both
     * arguments are non-empty.
     */
    public static void setQQZone(String appId, String appKey) {
        QQZone qzone = (QQZone) configs.get(AuthorizeType.QZONE);
        qzone.appId = appId;
        qzone.appKey = appKey;
        QQZone qq = (QQZone) configs.get(AuthorizeType.QQ);
        qq.appId = appId;
        qq.appKey = appKey;
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        SinaWeibo sinaWeibo = (SinaWeibo) configs.get(AuthorizeType.SINA);
        sinaWeibo.appKey = appKey;
        sinaWeibo.appSecret = appSecret;
    }

    /**
     * The same appId and appSecret go to both WeChat entries.
     */
    public static void setWeChat(String appId, String appSecret) {
        WeChat wechat = (WeChat) configs.get(AuthorizeType.WECHAT);
        wechat.appId = appId;
        wechat.appSecret = appSecret;
        WeChat wechatCircle = (WeChat) configs.get(AuthorizeType.WECHAT_CIRCLE);
        wechatCircle.appId = appId;
        wechatCircle.appSecret = appSecret;
    }

    public static void setTwitter(String appKey,String appSecret) {
        Twitter twitter = (Twitter) configs.get(AuthorizeType.TWITTER);
        twitter.appKey = appKey;
        twitter.appSecret = appSecret;
    }

    /**
     * All three values are required; GooglePlus.isConfigured is false if any of them is null or
     * empty.
     */
    public static void setGooglePlus(String app_id, String app_key, String app_secret) {
        GooglePlus googlePlus = (GooglePlus) configs.get(AuthorizeType.GOOGLEx);
        googlePlus.appId = app_id;
        googlePlus.appKey = app_key;
        googlePlus.appSecret = app_secret;
    }

    public static void setPinterest(String appId) {
        Pinterest pinterest = (Pinterest) configs.get(AuthorizeType.PINTEREST);
        pinterest.appId = appId;
    }

    /**
     * Takes no arguments and changes nothing; Fackbook and Line hold no fields and report
     * isConfigured as false regardless.
     */
    public static void setFacebook() {
    }

    public static void setLine() {
    }

    public static void setInstagram(String client_id, String client_secret) {
        Instagram instagram = (Instagram) configs.get(AuthorizeType.INSTAGRAM);
        instagram.clientId = client_id;
        instagram.clientSecret = client_secret;
    }

    /**
     * One platform's credential record: its type, whether its required fields are set, and an
     * authorization flag.
     */
    public interface Platform {
        AuthorizeType getType();
        boolean isConfigured();
        boolean isAuthorized();
    }

    public static class QQZone implements Platform {
        private final AuthorizeType type;

        public QQZone(AuthorizeType type) {
            this.type=type;
        }
        public String appId =null;
        public String appKey = null;

        @Override public AuthorizeType getType() {
            return type;
        }

        @Override
        public boolean isConfigured() {
            // TextUtils.isEmpty treats null and "" the same, so both fields must be non-empty. For
            // example, appId "x" with appKey null gives false.
            return !TextUtils.isEmpty(appId)&&!TextUtils.isEmpty(appKey);
        }

        @Override
        public boolean isAuthorized() {
            // Constant false; nothing in these classes tracks authorization state.
            return false;
        }
    }


    public static class WeChat implements Platform {
        private final AuthorizeType type;

        public WeChat(AuthorizeType type) {
            this.type=type;
        }
        public String appId = null;
        public String appSecret = null;

        @Override public AuthorizeType getType() {
            return type;
        }

        @Override
        public boolean isConfigured() {
            return !TextUtils.isEmpty(appId)&&!TextUtils.isEmpty(appSecret);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }


    public static class SinaWeibo implements Platform {
        public String appKey = null;
        public String appSecret = null;

        @Override public AuthorizeType getType() {
            return AuthorizeType.SINA;
        }

        @Override
        public boolean isConfigured() {
            // Both appKey and appSecret must be non-empty.
            return !TextUtils.isEmpty(appKey)&&!TextUtils.isEmpty(appSecret);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

    public static class Twitter implements Platform {
        public String appKey;
        public String appSecret;

        @Override public AuthorizeType getType() {
            return AuthorizeType.TWITTER;
        }

        @Override
        public boolean isConfigured() {
            return !TextUtils.isEmpty(appKey)&&!TextUtils.isEmpty(appSecret);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

    public static class GooglePlus implements Platform {
        public String appId;
        public String appKey;
        public String appSecret;

        @Override public AuthorizeType getType() {
            return AuthorizeType.GOOGLEx;
        }

        @Override
        public boolean isConfigured() {
            // Requires all three fields, unlike the two-field checks of the other classes.
            return !TextUtils.isEmpty(appId)&&!TextUtils.isEmpty(appKey)&&!TextUtils.isEmpty(appSecret);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

    public static class Pinterest implements Platform {
        public String appId;

        @Override public AuthorizeType getType() {
            return AuthorizeType.PINTEREST;
        }

        @Override
        public boolean isConfigured() {
            // The only class here that needs a single field to count as configured.
            return !TextUtils.isEmpty(appId);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

    public static class Fackbook implements Platform {

        @Override public AuthorizeType getType() {
            return AuthorizeType.FACEBOOK;
        }

        @Override
        public boolean isConfigured() {
            // There are no credential fields to check, so this is always false.
            return false;
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

    public static class Line implements Platform {

        @Override public AuthorizeType getType() {
            return AuthorizeType.LINE;
        }

        @Override
        public boolean isConfigured() {
            return false;
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

    public static class Instagram implements Platform {
        public String clientId;
        public String clientSecret;

        @Override public AuthorizeType getType() {
            return AuthorizeType.INSTAGRAM;
        }

        @Override
        public boolean isConfigured() {
            return !TextUtils.isEmpty(clientId)&&!TextUtils.isEmpty(clientSecret);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

    public static class Flyme implements Platform {
        public String clientId;
        public String redirectUrl;

        @Override public AuthorizeType getType() {
            return AuthorizeType.FLYME;
        }

        @Override
        public boolean isConfigured() {
            // redirectUrl is required as well as clientId; either one empty gives false.
            return !TextUtils.isEmpty(clientId)&&!TextUtils.isEmpty(redirectUrl);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

}
