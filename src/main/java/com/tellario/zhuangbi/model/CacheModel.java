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
        return "{" +
                "\"cacheData\":" + "\"" + escape(cacheData) + "\"" + "," +
                " \"cacheStartTime\":" + "\"" + cacheStartTime + "\"" +
                "}";
    }

    private static String escape(String s) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }
}
