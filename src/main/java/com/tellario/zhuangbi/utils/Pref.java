package com.tellario.zhuangbi.utils;

import com.tellario.zhuangbi.DrunbilityApp;

/**
 * The app's settings: the library's store (com.selritra.drunbility.utils.Pref), so the shell and
 * the library read and write the same preferences.
 */
public class Pref {

    public static com.selritra.drunbility.utils.Pref get() {
        return get(com.selritra.drunbility.utils.Pref.DEFAULT_NAME);
    }

    /**
     * The store of the given file name, e.g. "LOGIN_INFO".
     */
    public static com.selritra.drunbility.utils.Pref get(String name) {
        return com.selritra.drunbility.utils.Pref.get(DrunbilityApp.getInstance(), name);
    }
}
