/*
 * String helpers that share AuthorizeConfig's encoding: an MD5 hex digest, URL encoding of query
 * parts, and a check for http or https URLs.
 */
package com.tellario.authorization.utils;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tellario.authorization.AuthorizeConfig;

import java.net.URLEncoder;
import java.security.MessageDigest;

public class StringUtils {
    private static final String LOG_TAG = "StringUtils:";

    /**
     * 32 lowercase hex characters, the form DiskCache accepts as a key.
     */
    public static String md5(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // String.valueOf turns a null text into "null", so md5(null) hashes that word instead
            // of throwing.
            byte[] digest = md5.digest(String.valueOf(text).getBytes(AuthorizeConfig.getEncoding()));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two digits, high nibble first. Masking with 0xF drops the sign,
                // so -1 (0xFF) becomes "ff" and 10 becomes "0a", which keeps the result at 32
                // characters.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // A missing algorithm or encoding throws rather than returning a malformed key.
            throw new IllegalStateException("The md5 error.", e);
        }
    }

    /**
     * URL-encodes a query name or value in the library's encoding.
     */
    public static String encode(String text) {
        if (text == null) {
            // A null becomes an empty string rather than the word "null".
            return "";
        }
        try {
            return URLEncoder.encode(text, AuthorizeConfig.getEncoding());
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The encode error.", e);
            // If encoding fails, the text is returned unencoded.
            return text;
        }
    }

    /**
     * True for an http or https URL.
     */
    public static boolean checkHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }
}
