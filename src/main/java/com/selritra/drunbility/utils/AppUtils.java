package com.selritra.drunbility.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class AppUtils {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Hands the apk file to the system's package installer. The context may be a service or the
     * application, so the installer starts in a new task.
     */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private AppUtils() {
        throw new AssertionError("no instance!");
    }
}
