/*
 * Holds the string keys used in Sina Weibo responses and user profiles, so request parameters and
 * parsed fields share one spelling.
 */
package com.tellario.authorization.platform.sina;

public interface SinaConstants {

    /**
     * Sina response字段
     */

    String ACCESS_KEY = "access_key";
    String ACCESS_TOKEN = "access_token";
    String EXPIRES_IN = "expires_in";
    String REFRESH_TOKEN = "refresh_token";
    /**
     * The key named OPENID holds "uid", which the profile lookup sends as its user-id query
     * parameter.
     */
    String OPENID = "uid";
    String USERNAME = "userName";

    /**
     * Sina userInfo字段
     */
    String NAME = "name";
    String GENDER = "gender";

    String AVATAR_LARGE = "avatar_large";
    String AVATAR_HD = "avatar_hd";
    String PROFILE_IMAGE_URL = "profile_image_url";
    String CITY = "city";
    String LOCATION = "location";
    String PROVINCE = "province";
    String DESCRIPTION = "description";
    String ACCESS_SECRET = "access_secret";
    String ID = "id";
    String IDSTR = "idstr";
    String IS_FOLLOW = "is_follow";
    String SCREEN_NAME = "screen_name";
}
