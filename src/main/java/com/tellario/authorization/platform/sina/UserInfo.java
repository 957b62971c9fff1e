/*
 * Turns a users/show.json body into a flat object of string fields, and the object back into a
 * map. parse rejects an empty body, a body that is not valid JSON, or one with neither an id nor
 * an idstr key. Otherwise it copies each field with optString, leaving null for any key that is
 * absent. toMap then writes only the non-null fields through put, so a field missing from the JSON
 * is also missing from the map.
 */
package com.tellario.authorization.platform.sina;

import android.text.TextUtils;

import com.tellario.authorization.utils.CALog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The user of users/show.json, with the fields named in SinaConstants.
 */
public class UserInfo {
    private static final String LOG_TAG = "UserInfo:";

    public String id;
    public String idstr;
    public String screen_name;
    public String name;
    public String province;
    public String city;
    public String location;
    public String description;
    public String profile_image_url;
    public String gender;
    public String avatar_large;
    public String avatar_hd;
    public String is_follow;

    /**
     * Null for a body that is not a user: not JSON, or an error answer without an id.
     */
    public static UserInfo parse(String json) {
        // A null or empty body returns null before any JSONObject is made, so nothing is logged
        // for it.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            // The body is rejected only when both keys are absent; a body with just idstr passes
            // and leaves id null.
            if (!object.has(SinaConstants.ID) && !object.has(SinaConstants.IDSTR)) {
                CALog.e(LOG_TAG, "The sina user info error.[%s]", json);
                return null;
            }
            UserInfo userInfo = new UserInfo();
            // The null fallback keeps absent keys null rather than empty, which toMap relies on; a
            // numeric value comes back as its text, so "id": 123 gives "123".
            userInfo.id = object.optString(SinaConstants.ID, null);
            userInfo.idstr = object.optString(SinaConstants.IDSTR, null);
            userInfo.screen_name = object.optString(SinaConstants.SCREEN_NAME, null);
            userInfo.name = object.optString(SinaConstants.NAME, null);
            userInfo.province = object.optString(SinaConstants.PROVINCE, null);
            userInfo.city = object.optString(SinaConstants.CITY, null);
            userInfo.location = object.optString(SinaConstants.LOCATION, null);
            userInfo.description = object.optString(SinaConstants.DESCRIPTION, null);
            userInfo.profile_image_url = object.optString(SinaConstants.PROFILE_IMAGE_URL, null);
            userInfo.gender = object.optString(SinaConstants.GENDER, null);
            userInfo.avatar_large = object.optString(SinaConstants.AVATAR_LARGE, null);
            userInfo.avatar_hd = object.optString(SinaConstants.AVATAR_HD, null);
            userInfo.is_follow = object.optString(SinaConstants.IS_FOLLOW, null);
            return userInfo;
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The sina user info parse error.", e);
            return null;
        }
    }

    /**
     * The fields that are present, under their SinaConstants keys.
     */
    public Map<String, String> toMap() {
        // A new HashMap is built on each call, so changing it does not touch this object.
        Map<String, String> map = new HashMap<>();
        put(map, SinaConstants.ID, id);
        put(map, SinaConstants.IDSTR, idstr);
        put(map, SinaConstants.SCREEN_NAME, screen_name);
        put(map, SinaConstants.NAME, name);
        put(map, SinaConstants.PROVINCE, province);
        put(map, SinaConstants.CITY, city);
        put(map, SinaConstants.LOCATION, location);
        put(map, SinaConstants.DESCRIPTION, description);
        put(map, SinaConstants.PROFILE_IMAGE_URL, profile_image_url);
        put(map, SinaConstants.GENDER, gender);
        put(map, SinaConstants.AVATAR_LARGE, avatar_large);
        put(map, SinaConstants.AVATAR_HD, avatar_hd);
        put(map, SinaConstants.IS_FOLLOW, is_follow);
        return map;
    }

    /**
     * Null values are skipped, so the map never holds a null value and containsKey tells whether a
     * field was present.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
