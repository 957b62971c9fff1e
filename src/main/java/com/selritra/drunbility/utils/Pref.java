package com.selritra.drunbility.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selritra.drunbility.app.DrunbilityApp;

/**
 * Key-value settings over {@link SharedPreferences}: {@link #get()} is the library's store,
 * {@link #getUser()} a store of its own for each logged-in user. Writes are applied at once in
 * memory and saved to disk in the background.
 */
public class Pref {

    public static final String DEFAULT_NAME = "drunbility_pref";
    private static final String USER_NAME_PREFIX = "drunbility_pref_user_";

    private final SharedPreferences mPreferences;

    public static Pref get() {
        return get(DEFAULT_NAME);
    }

    /**
     * The store of the given file name.
     */
    public static Pref get(String name) {
        return get(DrunbilityApp.getApp().getContext(), name);
    }

    /**
     * The store of the given file name, through the given context (before the library is set up).
     */
    public static Pref get(Context context, String name) {
        return new Pref(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * The store of the user logged in now, keyed by the user id the user delegate reports. Without a
     * login every caller shares the store of user 0.
     */
    public static Pref getUser() {
        return get(USER_NAME_PREFIX + DrunbilityApp.getApp().getUserInfo().userId);
    }

    private Pref(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
