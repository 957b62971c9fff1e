/*
 * Static helpers around one shared Gson instance, which writes null fields out explicitly. They
 * serialize objects, maps and lists, and parse JSON from strings, trees, streams or asset files.
 * Every parse helper catches any exception, logs it through DLog and returns null, so malformed
 * input, a type mismatch or a missing asset shows up as a null result, not an exception. The asset
 * path opens a UTF-8 reader, parses through the stream overload and then closes the reader.
 */
package com.selritra.drunbility.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

public final class GsonUtils {
    private static final String TAG = GsonUtils.class.getSimpleName();
    /**
     * serializeNulls makes null fields appear as "key": null instead of being left out.
     */
    private static Gson gson = new GsonBuilder().serializeNulls().create();

    /**
     * The private constructor allows only static use.
     */
    private GsonUtils() {
    }

    public static <T> String toJson(T src) {
        return gson.toJson(src);
    }

    public static String toJson(Map<String, ?> map) {
        return gson.toJson(map);
    }

    public static <T> String toJson(List<T> list) {
        return gson.toJson(list);
    }

    /**
     * Returns null both when parsing fails and when Gson itself yields null, so a null result
     * alone does not tell the two apart.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T t;
        try {
            t = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            DLog.e(TAG, "json can not convert to " + classOfT.getName(), e);
            t = null;
        }
        return t;
    }

    public static <T> T fromJson(JsonElement jsonElement, Class<T> classOfT) {
        T t;
        try {
            t = gson.fromJson(jsonElement, classOfT);
        } catch (Exception e) {
            DLog.e(TAG, "json can not convert to " + classOfT.getName(), e);
            t = null;
        }
        return t;
    }

    /**
     * The Type overloads serve generic targets such as a List of some model, which a Class object
     * cannot express; such types are usually built from a TypeToken.
     */
    public static <T> T fromJson(JsonElement jsonElement, Type typeOfT) {
        T t;
        try {
            t = gson.fromJson(jsonElement, typeOfT);
        } catch (Exception e) {
            DLog.e(TAG, "json can not convert to " + typeOfT.getClass().getName(), e);
            t = null;
        }
        return t;
    }

    public static <T> T fromJson(String jsonString, Type typeOfT) {
        T t;
        try {
            t = gson.fromJson(jsonString, typeOfT);
        } catch (Exception e) {
            DLog.e(TAG, "json can not convert to " + typeOfT.getClass().getName(), e);
            t = null;
        }
        return t;
    }

    /**
     * Same as fromJson with a Type, but the result is returned unchecked as List<T>, so typeOfT
     * must describe a list for the cast to hold.
     */
    public static <T> List<T> fromJsonToList(String json, Type typeOfT) {
        List<T> list;
        try {
            list = gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            DLog.e(TAG, "json can not convert to " + typeOfT.getClass().getName(), e);
            list = null;
        }
        return list;
    }

    public static <T> T fromJson(JsonReader jsonReader, Type typeOfT) {
        T t;
        try {
            t = gson.fromJson(jsonReader, typeOfT);
        } catch (Exception e) {
            DLog.e(TAG, "json can not convert to " + typeOfT.getClass().getName(), e);
            t = null;
        }
        return t;
    }

    /**
     * If the asset cannot be opened, the reader is null; parsing then fails inside fromJson's
     * catch and the method returns null. The finally block closes the reader whether parsing
     * succeeds or not.
     */
    public static <T> T fromJsonByAssets(Context context, String jsonName, Type typeOfT) {
        JsonReader jsonReader = getJsonReaderFromAssets(context, jsonName);
        try {
            return fromJson(jsonReader, typeOfT);
        } finally {
            IOUtils.closeQuietly(jsonReader);
        }
    }

    /**
     * The caller owns the returned reader and must close it; a null return means the asset could
     * not be opened.
     */
    public static JsonReader getJsonReaderFromAssets(Context context, String jsonName) {
        JsonReader jsonReader;
        try {
            jsonReader = new JsonReader(new InputStreamReader(context.getAssets().open(jsonName), Charset.forName("UTF-8")));
        } catch (Exception e) {
            DLog.e(TAG, e.getMessage(), e);
            jsonReader = null;
        }
        return jsonReader;
    }


}
