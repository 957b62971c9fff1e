package com.selritra.mobbdads.common.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * String helpers for the request builder, the caches and the response parser. None of them returns
 * null: a protobuf field must never be handed a null.
 */
public class StringUtils {

    private StringUtils() {
        throw new AssertionError("no instance!");
    }

    /**
     * null becomes "".
     */
    public static String makeSafe(String s) {
        return s == null ? "" : s;
    }

    /**
     * 32 lowercase hex characters of the UTF-8 bytes' MD5, the form the cache keys require; null
     * hashes as "".
     */
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(makeSafe(s).getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(32);
            for (byte b : bytes) {
                builder.append(Character.forDigit((b >> 4) & 0xF, 16));
                builder.append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always there; this is not reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The index-th part of s split by regex as an int, e.g. ("5.1.1", "\\.", 1) gives 1. A null
     * string, a missing part or a part that is no number gives 0.
     */
    public static int splitInt(String s, String regex, int index) {
        if (s == null || index < 0) {
            return 0;
        }
        String[] parts = s.split(regex);
        if (index >= parts.length) {
            return 0;
        }
        // Leading digits only, so "4-beta" reads as 4.
        String part = parts[index].trim();
        int end = 0;
        while (end < part.length() && end < 9 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }

    /**
     * The bytes of s in the charset; null gives an empty array, an unknown charset the platform's
     * default one.
     */
    public static byte[] toByteArray(String s, String charset) {
        if (s == null) {
            return new byte[0];
        }
        try {
            return s.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return s.getBytes(Charset.defaultCharset());
        }
    }

    /**
     * Each entry decoded as UTF-8; a null array gives an empty one, a null entry "".
     */
    public static String[] data2StringArray(byte[][] data) {
        if (data == null) {
            return new String[0];
        }
        String[] result = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = data[i] == null ? "" : new String(data[i], Charset.forName("UTF-8"));
        }
        return result;
    }
}
