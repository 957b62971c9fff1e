package com.tellario.zhuangbi.model;

import java.io.Serializable;

/**
 * 缓存类
 */

public class CacheModel implements Serializable {
    public String cacheData;        // 缓存内容
    public long cacheStartTime;     // 缓存开始时间
    public long cacheTime;          // 缓存时间

    public String jsonString() {
        String json = "{" +
                "\"cacheData\":" + "\"" + cacheData + "\"" + "," +
                " \"cacheStartTime\":" + "\"" + cacheStartTime + "\"" +
                "}";
        return json;
    }
}
