package com.selritra.drunbility.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

public final class GsonUtils {
    private static final String TAG = GsonUtils.class.getSimpleName();
    private static Gson gson = new GsonBuilder().serializeNulls().create();

    private GsonUtils() {
    }

    public static <T> String toJson(T paramT) {
        return gson.toJson(paramT);
    }

    public static String toJson(Map<String, ?> paramMap) {
        return gson.toJson(paramMap);
    }

    public static <T> String toJson(List<T> paramList) {
        return gson.toJson(paramList);
    }

    public static <T> T fromJson(String paramString, Class<T> paramClass) {
        T t;
        try {
            t = gson.fromJson(paramString, paramClass);
        } catch (Exception e) {
            DLog.e(TAG, "json can not convert to " + paramClass.getName(), e);
            t = null;
        }
        return t;
    }

    public static <T> T fromJson(JsonElement jsonElement, Class<T> paramClass) {
        T t;
        try {
            t = gson.fromJson(jsonElement, paramClass);
        } catch (Exception e) {
            DLog.e(TAG, "json can not convert to " + paramClass.getName(), e);
            t = null;
        }
        return t;
    }

    public static <T> T fromJson(JsonElement jsonElement, Type paramType) {
        T t;
        try {
            t = gson.fromJson(jsonElement, paramType);
        } catch (Exception e) {
            DLog.e(TAG, "json can not convert to " + paramType.getClass().getName(), e);
            t = null;
        }
        return t;
    }

    public static <T> T fromJson(String jsonString, Type paramType) {
        T t;
        try {
            t = gson.fromJson(jsonString, paramType);
        } catch (Exception e) {
            DLog.e(TAG, "json can not convert to " + paramType.getClass().getName(), e);
            t = null;
        }
        return t;
    }

    public static <T> List<T> fromJsonToList(String paramString, Type paramType) {
        List<T> list;
        try {
            list = gson.fromJson(paramString, paramType);
        } catch (Exception e) {
            DLog.e(TAG, "json can not convert to " + paramType.getClass().getName(), e);
            list = null;
        }
        return list;
    }

    public static <T> T fromJson(JsonReader jsonReader, Type paramType) {
        T t;
        try {
            t = gson.fromJson(jsonReader, paramType);
        } catch (Exception e) {
            DLog.e(TAG, "json can not convert to " + paramType.getClass().getName(), e);
            t = null;
        }
        return t;
    }

    public static <T> T fromJsonByAssets(Context context, String jsonName, Type paramType) {
        JsonReader jsonReader = getJsonReaderFromAssets(context, jsonName);
        try {
            return fromJson(jsonReader, paramType);
        } finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    DLog.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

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
