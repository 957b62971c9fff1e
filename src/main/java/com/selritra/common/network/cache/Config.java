/*
 * Parses one config line of the form "key charset cacheTime"; e.g. "abc UTF-8 60000" yields key
 * abc, charset UTF-8 and time 60000, while any other field count or any parse failure returns
 * null.
 */
package com.selritra.common.network.cache;

class Config {

    CacheKey key;
    String charset;
    long cacheTime;

    static Config parser(String line) {
        try {
            String[] splits = line.split(" ");
            if(splits.length == 3) {
                Config config = new Config();
                config.key = new SimpleCacheKey(splits[0]);
                config.charset = splits[1];
                config.cacheTime = Long.parseLong(splits[2]);

                return config;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
