/*
 * Names the keys of the authorization maps; all but rt_expires_in match the JSON names that the
 * response classes use in buildToMap, e.g. access_token and openid.
 */
package com.tellario.authorization.platform.wechat;

public interface WeChatConstants {

    /* 授权参数. */
    String ACCESS_TOKEN = "access_token";
    String OPENID = "openid";
    String NICKNAME = "nickname";
    String SEX = "sex";
    String HEADIMGURL = "headimgurl";
    String PROVINCE = "province";
    String CITY = "city";
    String COUNTRY = "country";
    String UNIONID = "unionid";

    String REFRESH_TOKEN = "refresh_token";
    String EXPIRES_IN = "expires_in";
    String RT_EXPIRES_IN = "rt_expires_in";
}
