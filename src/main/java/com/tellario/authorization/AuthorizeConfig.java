/*
 * Process-wide static settings held in package-private fields and read through public getters;
 * AuthorizeSDK's static setters write two of them.
 */
package com.tellario.authorization;

public class AuthorizeConfig {
    static boolean DEBUG_MODE = false;

    static String ENCODING = "UTF-8";

    static String APP_NAME = "";

    static boolean isShowToast;

    public static boolean isDebug() {
        return DEBUG_MODE;
    }

    public static String getEncoding() {
        return ENCODING;
    }

    public static String getAppName() {
        return APP_NAME;
    }


    public static boolean isShowToast() {
        return isShowToast;
    }
}
