/*
 * Converter that decodes response bytes with the given charset and maps the JSON text to the
 * requested type through GsonUtils.
 */
package com.selritra.drunbility.api;

import com.selritra.common.network.Converter;
import com.selritra.drunbility.utils.DLog;
import com.selritra.drunbility.utils.GsonUtils;

import java.lang.reflect.Type;

public class GsonConverter implements Converter {

    private static final String TAG = "GsonConverter";

    @Override
    public <T> T convert(byte[] data, String charEncode, Type type) {
        T record = null;
        try {
            String retStr = new String(data, charEncode);
            record = GsonUtils.fromJson(retStr, type);
        } catch (Exception e) {
            DLog.e(TAG, "The json data convert error.", e);
            // Failures are logged and returned as null instead of thrown, so callers must handle a
            // null result.
            record = null;
        }
        return record;
    }
}
