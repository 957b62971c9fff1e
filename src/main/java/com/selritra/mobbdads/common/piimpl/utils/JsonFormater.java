/*
 * Turns JSON into beans that implement Formatable. formatArray parses a JSON array string and
 * passes each element to format. format builds the bean through its no-argument constructor and
 * lets the bean fill itself through _format. formatStringArray copies string elements out of a
 * JSONArray. Each method logs a warning and returns null instead of throwing.
 */
package com.selritra.mobbdads.common.piimpl.utils;

import com.selritra.mobbdads.common.utils.BDLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFormater {

    private JsonFormater(){
        throw new AssertionError("no instance!");
    }

    public static <T extends Formatable> List<T> formatArray(String jsonArray, Class<T> clazz){
        List<T> list = null;
        try {
            JSONArray array = new JSONArray(jsonArray);
            list = new ArrayList<T>();
            for (int i = 0, size = array.length(); i < size; i++) {
                // format catches its own errors, so a bad element adds a null entry while the rest
                // of the list is still built.
                list.add(format(array.optJSONObject(i), clazz));
            }
        } catch (Exception e) {
            BDLog.w("JsonFormater formatArray error." + e.getMessage());
            list = null;
        }
        return list;
    }

    public static <T extends Formatable> T format(JSONObject object, Class<T> clazz){
        T bean = null;
        try {
            // clazz needs an accessible no-argument constructor; otherwise newInstance throws and
            // null is returned.
            bean = clazz.newInstance();
            bean._format(object);
        } catch (Exception e) {
            BDLog.w("JsonFormater format error." + e.getMessage());
            bean = null;
        }
        return bean;
    }

    public static String[] formatStringArray(JSONArray object){
        String[] strings = null;
        try {
            // One failing element discards the whole array, not only that entry.
            strings = new String[object.length()];
            for(int i = 0, length = object.length(); i < length; i++){
                strings[i] = object.getString(i);
            }
        } catch (Exception e) {
            BDLog.w("JsonFormater formatStringArray error." + e.getMessage());
            strings = null;
        }
        return strings;
    }

    public  interface Formatable{
        public void _format(JSONObject object) throws JSONException;
    }

}
