/*
 * Serializable cached text with its start time and lifetime, writable as a small JSON object.
 */
package com.tellario.zhuangbi.model;

import com.google.gson.JsonPrimitive;

import java.io.Serializable;

/**
 * 缓存类
 */

public class CacheModel implements Serializable {
    public String cacheData;        // 缓存内容
    public long cacheStartTime;     // 缓存开始时间
    public long cacheTime;          // 缓存时间

    /**
     * cacheTime is left out; cacheData is JSON-escaped and quoted, and cacheStartTime is written
     * as a quoted string.
     */
    public String jsonString() {
        return "{" +
                "\"cacheData\":" + new JsonPrimitive(String.valueOf(cacheData)) + "," +
                " \"cacheStartTime\":" + "\"" + cacheStartTime + "\"" +
                "}";
    }
}
