/*
 * Downloads one URL into a file for each start request, and hands a finished file whose name ends
 * in ".apk" to AppUtils.installApk. onStartCommand reads the "extra_url" and "extra_path" extras,
 * wraps them in a DownloadTask and queues it through addTask. The task then makes the blocking
 * HTTP call and writes the file away from the caller. A failed request or write is logged, and any
 * file already at the target path is removed.
 */
package com.selritra.drunbility.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.helper.ThreadHelper;
import com.selritra.drunbility.utils.AppUtils;
import com.selritra.drunbility.utils.DLog;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * The download service.
 *
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    private class DownloadTask implements Runnable {

        private Context context;
        private String url;
        private File path;

        private DownloadTask(Context context, String url, String path) {
            // The application context is held so that the queued task keeps no reference to the
            // service instance itself.
            this.context = context.getApplicationContext();
            this.url = url;
            this.path = new File(path);
        }

        @Override
        public void run() {
            try {
                OkHttpClient okHttpClient = DrunbilityApp.getApp().getHttpClientDelegate().onCreateHttpClient();
                Request getRequest = new Request.Builder().url(url).build();
                // execute() blocks until the server responds, which is why the task is handed to
                // ThreadHelper instead of running inside onStartCommand.
                Response response = okHttpClient.newCall(getRequest).execute();
                if (response.isSuccessful()) {
                    FileUtils.writeByteArrayToFile(path, response.body().bytes());
                    // Only names ending in ".apk" are installed; any other download is just saved
                    // at the path.
                    if (path.getName().endsWith(".apk")) {
                        AppUtils.installApk(context, path);
                    }
                } else {
                    // On a non-success response the body is closed and the thrown exception falls
                    // into the catch below, so both failure kinds share the same cleanup.
                    response.body().close();
                    throw new IllegalStateException();
                }
            } catch (Exception e) {
                DLog.e(TAG, "The download apk error.", e);
                // Deletion is guarded by isFile, so a failure before anything was written leaves
                // the path alone.
                if (path.isFile()) {
                    com.selritra.drunbility.utils.FileUtils.delete(path);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gets the base Service result instead of starting a download.
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        } else {
            String url = intent.getStringExtra("extra_url");
            String path = intent.getStringExtra("extra_path");
            // A request missing either extra starts nothing but still returns START_NOT_STICKY, so
            // the system will not restart the service to redeliver it.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
                DownloadTask task = new DownloadTask(this, url, path);
                addTask(task);
            }
            return START_NOT_STICKY;
        }
    }

    /**
     * By default each task goes to ThreadHelper's default executor; subclasses can override this
     * to run tasks another way.
     */
    protected void addTask(DownloadTask downloadTask) {
        ThreadHelper.getDefault().execute(downloadTask);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
