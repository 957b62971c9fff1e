package com.tellario.zhuangbi;

import android.app.Application;

/**
 * The app's Application: the shell reads it as a Context through getInstance(), and it starts every part.
 */
public class DrunbilityApp extends Application {

    private static DrunbilityApp sInstance;

    public static DrunbilityApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
