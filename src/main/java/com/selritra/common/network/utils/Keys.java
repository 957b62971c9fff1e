/*
 * String helpers for cache keys. md5 hashes any text into a 32-character lowercase hex string, and
 * checkKey rejects any key that is not exactly 32 ASCII letters or digits, so a successful md5
 * result passes the check. fromCharset resolves an encoding name and falls back to UTF-8.
 */
package com.selritra.common.network.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selritra.common.network.cache.CacheKey;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Keys {
    /**
     * 将字符串转化为32位md5字符串
     *
     * @param md5Key 原字符串
     */
    public static String md5(@NonNull String md5Key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(md5Key.getBytes("UTF-8"));
            byte[] digest = md5.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // A byte below 0x10 gives a single hex digit and needs a leading zero. For
                // example, 0x0A becomes "0a", which keeps each byte at two characters and the
                // whole result at 32.
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            md5Key = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If hashing throws, the original string is returned unchanged.
        return md5Key;
    }

    /**
     * 校验key命名
     *
     * @param key key
     */
    public static void checkKey(String key) {
        if (TextUtils.isEmpty(key) || !key.matches("^[0-9a-zA-Z]{32}$")) {
            throw new IllegalArgumentException("The key must matches ^[0-9a-zA-Z]{32}$");
        }
    }

    public static void checkKey(CacheKey cacheKey) {
        checkKey(Verify.checkNotNull(cacheKey).toString());
    }

    /**
     * 获取字符编码方式
     *
     * @param charset 编码字符串
     */
    @SuppressWarnings("all")
    public static Charset fromCharset(String charset) {
        try {
            // Any failure, including a null, illegal or unsupported name, falls back to UTF-8.
            return Charset.forName(charset);
        } catch (Exception ignored) {
        }
        return Charset.forName("UTF-8");
    }

}
