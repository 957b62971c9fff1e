package com.selritra.drunbility.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class AppUtils {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Hands the apk file to the system's package installer. The context may be a service or the
     * application, so the installer starts in a new task. From Android 7 on the file goes out as a
     * content URI of the host's FileProvider, readable by the installer.
     */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(apk);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".dkfileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private AppUtils() {
        throw new AssertionError("no instance!");
    }
}
