package com.tellario.zhuangbi;

/**
 * App-wide values of the shell. AppParams is the library's: one set of statics, filled by the
 * library's init.
 */
public class Constants {

    /**
     * Set by SplashActivity once it has shown, so MainActivity sends a launch there only once per
     * process.
     */
    public static boolean HAS_SHOW_SPLASH = false;

    /**
     * Version, channel, model and locale of the app, shared with the library
     * (com.selritra.drunbility.Constants.AppParams.init fills them).
     */
    public static class AppParams extends com.selritra.drunbility.Constants.AppParams {
    }

    /**
     * Folders of the app. Read only after the Application has started.
     */
    public static class Path {
        /**
         * The app's cache folder; the OkHttp cache lives under it.
         */
        public static final String CACHE = DrunbilityApp.getInstance().getCacheDir().getPath();
    }
}
