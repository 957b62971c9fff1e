package com.selritra.drunbility.utils;

import android.content.Context;

import java.io.File;

public final class AppUtils {

    /**
     * Hands the apk file to the system's package installer, as the ad library does: from Android 7
     * on as a content URI of the host's FileProvider, readable by the installer, and in a new task,
     * since the context may be a service or the application.
     */
    public static void installApk(Context context, File apk) {
        com.selritra.mobbdads.common.utils.AppUtils.installApp(context, apk);
    }

    private AppUtils() {
        throw new AssertionError("no instance!");
    }
}
