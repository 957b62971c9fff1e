/*
 * Static helpers that open the ad web page activity or the download service, and forward tracking
 * URLs to the RM reporter. Components are looked up by class name and resolved against the package
 * manager before launch, so an unregistered component ends in a logged error. Every report method
 * catches exceptions from reporting and logs them rather than throwing.
 */
package com.selritra.mobbdads.common.piimpl.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.selritra.mobbdads.common.piimpl.service.DownloadInfo;
import com.selritra.mobbdads.common.report.RM;
import com.selritra.mobbdads.common.utils.BDLog;
import com.selritra.mobbdads.common.utils.Preconditions;

public class PluginAdHandler {
    private PluginAdHandler() {
        throw new AssertionError("no instance!");
    }

    public static void openWeb(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            BDLog.e("PluginAdHandler open web error." + "context or url can't be NULL.");
            return;
        }
        try {
            // Loaded by name, so no compile-time reference to the activity is needed; a
            // ClassNotFoundException lands in the catch below.
            Class<?> clz = Class.forName("com.selritra.mobbdads.ads.ADActivity");
            Intent intent = new Intent(context, clz);
            // resolveActivity returns null when no manifest entry matches the intent, and that
            // result is checked before startActivity is attempted.
            Preconditions.checkNotNull(intent.resolveActivity(context.getPackageManager()));
            // Needed because the context may not be an Activity, and starting an activity from a
            // non-Activity context without a new task fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("dk_url", url);
            context.startActivity(intent);
        } catch (Exception e) {
            BDLog.e("PluginAdHandler open web error,plz register ADActivity to AndroidManifest.xml." + e.getMessage());
        }
    }

    public static void openDownload(Context context, String mobadsAdId, DownloadInfo info) {
        // info.check() must also pass, so an incomplete DownloadInfo is refused before any intent
        // is built.
        if (context == null || info == null || !info.check()) {
            BDLog.e("PluginAdHandler open download error." + "context or downloadUrl can't be NULL.");
            return;
        }
        try {
            Class<?> clz = Class.forName("com.selritra.mobbdads.common.DownloadService");
            Intent intent = new Intent(context, clz);
            // Same manifest lookup as openWeb, done for the service with resolveService and
            // MATCH_DEFAULT_ONLY.
            Preconditions.checkNotNull(context.getPackageManager().resolveService(intent, PackageManager.MATCH_DEFAULT_ONLY));
            intent.putExtra("dk_app_id", mobadsAdId);
            intent.putExtra("dk_download_info", info);
            context.startService(intent);
        } catch (Exception e) {
            BDLog.e("PluginAdHandler open download error,plz register DownloadService to AndroidManifest.xml." + e.getMessage());
        }
    }

    /**
     * View, click, close, download, install and active reports all make the same RM call; only the
     * logged label differs.
     */
    public static void reportView(String... urls) {
        try {
            RM.get().report(urls);
        } catch (Exception e) {
            BDLog.e("PluginAdHandler report view error." + e.getMessage());
        }
    }

    public static void reportClick(String... urls) {
        try {
            RM.get().report(urls);
        } catch (Exception e) {
            BDLog.e("PluginAdHandler report click error." + e.getMessage());
        }
    }

    public static void reportClose(String... urls) {
        try {
            RM.get().report(urls);
        } catch (Exception e) {
            BDLog.e("PluginAdHandler report close error." + e.getMessage());
        }
    }

    public static void reportDownload(String... urls) {
        try {
            RM.get().report(urls);
        } catch (Exception e) {
            BDLog.e("PluginAdHandler report download error." + e.getMessage());
        }
    }

    public static void reportInstall(String... urls) {
        try {
            RM.get().report(urls);
        } catch (Exception e) {
            BDLog.e("PluginAdHandler report install error." + e.getMessage());
        }
    }

    public static void reportActive(String... urls) {
        try {
            RM.get().report(urls);
        } catch (Exception e) {
            BDLog.e("PluginAdHandler report active error." + e.getMessage());
        }
    }

}
