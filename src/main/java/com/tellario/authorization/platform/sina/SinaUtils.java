/*
 * Converts Weibo SDK values into plain Java forms: strings to long with a logged zero fallback,
 * and Bundles to string maps for callbacks.
 */
package com.tellario.authorization.platform.sina;

import android.os.Bundle;

import com.tellario.authorization.utils.CALog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class SinaUtils {

    private static final String LOG_TAG = "SinaUtils:";

    /**
     * 转成long
     *
     * @param longStr
     * @return
     */
    static long parserLong(String longStr) {
        // Zero is both the default and the result of any failure, such as "abc" or null, so a real
        // 0 cannot be told apart from bad input.
        long returnLong = 0L;
        try {
            returnLong = Long.parseLong(longStr);
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The sina platform utils parser long error.", e);
        }
        return returnLong;
    }

    /**
     * bundle 转map
     *
     * @param bundle
     * @return
     */
    static Map<String, String> bundleToMap(Bundle bundle) {

        // Returns null, not an empty map, for a null or empty bundle.
        Map<String, String> map = null;

        if (bundle != null && !bundle.isEmpty()) {

            map = new HashMap<>();

            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                // getString returns null for values that are not Strings, so such keys map to
                // null.
                map.put(key, bundle.getString(key));
            }

        }

        return map;

    }
}
