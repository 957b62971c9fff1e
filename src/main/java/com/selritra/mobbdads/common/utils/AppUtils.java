package com.selritra.mobbdads.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * The host app's package facts, and the calls that open or install another app.
 */
public class AppUtils {

    /**
     * Authority suffix of the FileProvider the host declares for the downloaded APKs.
     */
    private static final String FILE_PROVIDER = ".dkfileprovider";

    public static class AppInfo {
        private final String mPackageName;
        private final String mVersionName;

        AppInfo(String packageName, String versionName) {
            mPackageName = packageName;
            mVersionName = versionName;
        }

        public String getPackageName() {
            return mPackageName;
        }

        public String getVersionName() {
            return mVersionName;
        }
    }

    private AppUtils() {
        throw new AssertionError("no instance!");
    }

    /**
     * The host's package name and version name, or null when the package manager won't tell them.
     */
    public static AppInfo getAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new AppInfo(StringUtils.makeSafe(info.packageName), StringUtils.makeSafe(info.versionName));
        } catch (Exception e) {
            BDLog.e("AppUtils getAppInfo error." + e.getMessage());
            return null;
        }
    }

    public static boolean isInstallApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the app's launcher activity, if it has one.
     */
    public static void openAppByPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            BDLog.w("AppUtils no launcher activity in [%s].", packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Hands the APK to the system installer. From Android 7 on a file must go out as a content URI,
     * through the host's FileProvider.
     */
    public static void installApp(Context context, File apk) {
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
