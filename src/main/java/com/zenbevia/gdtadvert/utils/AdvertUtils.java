/*
 * Probes for the ad SDK at runtime: containsClass checks that a class name loads, and checkInit
 * reflectively fetches the SDK manager singleton and calls initWith(context, appId) each time an
 * ad wrapper is built.
 */
package com.zenbevia.gdtadvert.utils;

import android.content.Context;

import java.lang.reflect.Method;

public class AdvertUtils {


    public static boolean containsClass(String className) {
        try {
            Class<?> aClass = Class.forName(className);
            return aClass != null;
        } catch (ClassNotFoundException e) {
            AdvertLog.e("The class not found.[%s]", className);
            return false;
        }
    }

    public static boolean checkInit(Context context, String mAppId) {
        try {
            Class<?> gdtmanager = Class.forName("com.qq.e.comm.managers.GDTADManager");
            Method getInstance = gdtmanager.getMethod("getInstance");
            Object gtdInstance = getInstance.invoke(null);
            Method initWith = gdtmanager.getMethod("initWith", Context.class, String.class);
            Object result = initWith.invoke(gtdInstance, context, mAppId);
            // Only a Boolean true counts as success; a null or non-Boolean result, or any
            // exception during lookup or invocation, returns false.
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
            return false;
        } catch (Exception e) {
            AdvertLog.e("The GDTADManager init error.[com.qq.e.comm.managers.GDTADManager.init]");
            return false;
        }
    }
}
