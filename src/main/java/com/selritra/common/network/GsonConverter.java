/*
 * Default converter: decodes the bytes with the given charset and parses the text as JSON into the
 * requested type.
 */
package com.selritra.common.network;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 默认转换器：按JSON解析，失败时返回null
 */
public class GsonConverter implements Converter {

    private static final String TAG = "GsonConverter";

    private final Gson mGson = new Gson();

    @Override
    public <T> T convert(byte[] data, String charEncode, Type type) {
        T record = null;
        try {
            String retStr = new String(data, charEncode);
            record = mGson.fromJson(retStr, type);
        } catch (Exception e) {
            // Any failure, including an unknown charset name or malformed JSON, is logged and
            // yields null.
            Log.e(TAG, "The json data convert error.", e);
            record = null;
        }
        return record;
    }
}
