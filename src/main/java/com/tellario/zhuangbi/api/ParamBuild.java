/*
 * Builds request parameters in a key-sorted map and derives a query string and an MD5 cache key
 * from them. Callers start with create(), chain add() calls, and may pass the builder through
 * getDefaultParamBuild() to append version, device and session fields. They then read the result
 * with getParamsUrl(), getCacheKey() or get(). Because keys stay sorted, the same set of pairs
 * yields the same string and key whatever order they were added in.
 */
package com.tellario.zhuangbi.api;

import com.tellario.zhuangbi.Constants;
import com.tellario.zhuangbi.UserManager;
import com.tellario.zhuangbi.utils.MD5;
import com.tellario.zhuangbi.utils.PosterUtil;

import java.util.Map;
import java.util.TreeMap;

public class ParamBuild {

    private Map<String, String> params;

    private ParamBuild() {
    }

    /**
     * A TreeMap keeps keys in natural String order and rejects null keys with a
     * NullPointerException.
     */
    public static ParamBuild create() {
        ParamBuild pb = new ParamBuild();
        pb.params = new TreeMap<>();
        return pb;
    }

    public ParamBuild add(String key, Object value) {
        // Values are stored as text, so a null value becomes the string "null", and adding an
        // existing key overwrites its value.
        params.put(key, String.valueOf(value));
        return this;
    }

    public ParamBuild add(Map<? extends String, ? extends String> data) {
        params.putAll(data);
        return this;
    }

    public String remove(String key) {
        return params.remove(key);
    }

    public String get(String key) {
        String value = params.get(key);
        if (value == null) {
            // Absent keys read as an empty string, so getDefaultParamBuild signs with "" when no
            // cmd was set.
            value = "";
        }
        return value;
    }

    public Map<String, String> get() {
        // Returns the live map, so changes made through it affect later URLs and cache keys.
        return params;
    }

    private String getSignatureParams() {
        // Keys and values are joined with no separator: {a=1, b=2} gives "a1b2", which getCacheKey
        // hashes.
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey());
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }

    public String getParamsUrl() {
        // Each pair is followed by '&', so {a=1, b=2} yields "/?a=1&b=2&", and an empty map yields
        // "/?".
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append("&");
            }
        }
        return "/?" + sb.toString();
    }

    /**
     * Get UniqueKey to cache, it is signature of parameters
     *
     * @return uniqueKey
     */
    public String getCacheKey() {
        return MD5.md5Hex(getSignatureParams());
    }

    public static ParamBuild getDefaultParamBuild(ParamBuild params) {
        if (params == null) {
            params = ParamBuild.create();
        }
        String spssid = UserManager.getSPSSID();
        params.add("_version", Constants.AppParams.mVersionName);
        params.add("_verCode", Constants.AppParams.mVersionCode);
        params.add("_sys", "android");
        params.add("_sysVersion", Constants.AppParams.mSdkVersion);
        params.add("_channel", Constants.AppParams.mChannel);
        params.add("_model", Constants.AppParams.mModel);
        // The signature depends only on the session id and the cmd value, not on the other
        // parameters added here.
        params.add("_sign", PosterUtil.getPosterSign(spssid, params.get("cmd")));
        params.add("_lang", Constants.AppParams.mLanguage + "-" + Constants.AppParams.mCountry);
        params.add("_country", Constants.AppParams.mCountry);
        params.add("SPSSID", spssid);
        params.add("appName", "zx");
        return params;
    }

}
