/*
 * Parses a semicolon-separated payment result string into a flat map. Each key=value part has
 * curly braces and double quotes stripped from it. A part keyed "result" whose body holds
 * '&'-joined pairs is flattened into that same map instead of being kept whole.
 */
package com.selritra.lehopay.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AlipayUtils {
    private static final String TAG = "AlipayUtils";

    /**
     * 支付宝返回结果解析
     */
    public static Map<String, String> resultParser(String result) {
        // Returns null for null or empty input. Example: resultStatus={9000};result={a="1"&b=2}
        // gives resultStatus→9000, a→1, b→2. Keys are not namespaced, so a later duplicate key
        // overwrites an earlier one.
        Map<String, String> params = null;
        if (!TextUtils.isEmpty(result)) {
            params = new HashMap<>();
            String[] parts = result.split(";");
            for (String part : parts) {
                // The limit of 2 keeps any further '=' inside the value, so k=a=b yields key k and
                // value a=b.
                String[] subparts = part.split("=", 2);
                String key = subparts.length > 0 ? subparts[0] : "";
                String value = subparts.length > 1 ? subparts[1] : "";
                if ("result".equalsIgnoreCase(key)) {
                    value = brackets(value);
                    if (!TextUtils.isEmpty(value) && value.contains("&")) {
                        String[] subValueParts = value.split("&");
                        for (String subValuePart : subValueParts) {
                            // No limit here, unlike the outer split: x=1=2 stores x→1 and drops
                            // the 2.
                            String[] subValueSplits = subValuePart.split("=");
                            String subKey = subValueSplits.length > 0 ? subValueSplits[0] : "";
                            String subValue = subValueSplits.length > 1 ? subValueSplits[1] : "";
                            params.put(trimMarks(subKey), trimMarks(subValue));
                        }
                    } else {
                        // A result body without '&' is stored whole under the trimmed "result"
                        // key.
                        params.put(trimMarks(key), value);
                    }
                } else {
                    params.put(trimMarks(key), brackets(value));
                }

            }
        }
        return params;
    }

    private static String trimMarks(String s) {
        // Removes every double quote in the string, not only those at the ends.
        return TextUtils.isEmpty(s) ? "" : s.trim().replaceAll("\"", "");
    }

    private static String brackets(String s) {
        return TextUtils.isEmpty(s) ? "" : nonBrackets(s).trim().replaceAll("\"", "");
    }

    private static String nonBrackets(String s) {
        String result = s.trim();
        // Strips at most one leading '{' and one trailing '}', so {{x}} becomes {x}.
        if (!TextUtils.isEmpty(result) && result.startsWith("{")) {
            result = result.substring(1, result.length());
        }
        if (!TextUtils.isEmpty(result) && result.endsWith("}")) {
            int index = result.length() - 1;
            if (index >= 0) {
                result = result.substring(0, index);
            }
        }
        return result;
    }

    /**
     * 判断是否支持支付宝
     */
    public static boolean checkInstalled(final Context context) {
        return true;
    }
}
