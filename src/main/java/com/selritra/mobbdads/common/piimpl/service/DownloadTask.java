/*
 * Carries out one download job. If the target package is installed, it opens the app and reports
 * activation. Otherwise it looks for a cached APK named by the MD5 of the download URL, and either
 * installs that file and sends the install report or starts a GET request. The network client
 * calls back onSuccess or onError on this object. onSuccess streams the body into a .tmp file,
 * renames it to the .apk name, launches install and sends the download report.
 */
package com.selritra.mobbdads.common.piimpl.service;

import android.content.Context;

import com.selritra.mobbdads.common.net.NetException;
import com.selritra.mobbdads.common.net.NetworkCallbacks;
import com.selritra.mobbdads.common.net.NetworkClientImpl;
import com.selritra.mobbdads.common.net.NetworkParams;
import com.selritra.mobbdads.common.net.Request;
import com.selritra.mobbdads.common.net.Response;
import com.selritra.mobbdads.common.piimpl.executor.MainExecutor;
import com.selritra.mobbdads.common.piimpl.handler.PluginAdHandler;
import com.selritra.mobbdads.common.piimpl.utils.FileUtils;
import com.selritra.mobbdads.common.piimpl.view.ToastTask;
import com.selritra.mobbdads.common.utils.AppUtils;
import com.selritra.mobbdads.common.utils.BDLog;
import com.selritra.mobbdads.common.utils.IOUtils;
import com.selritra.mobbdads.common.utils.Preconditions;
import com.selritra.mobbdads.common.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

class DownloadTask implements NetworkCallbacks {

    private File mDownloadDir;
    private MainExecutor mMainExecutor;

    private Context mContext;
    private File mDownloadFile;
    private String mDownloadKey;

    private DownloadInfo mDownloadInfo;

    DownloadTask(Context context, MainExecutor executor, File dir, DownloadInfo info) {
        mContext = context.getApplicationContext();
        mMainExecutor = executor;
        mDownloadInfo = info;
        mDownloadDir = dir;
    }

    void start() {
        // The same check as DownloadInfo.check, repeated because start can be reached with any
        // info the constructor accepted.
        if (mContext == null || mDownloadInfo == null || !mDownloadInfo.check()) {
            BDLog.e("DownloadTask start fail.context or download info can't be NULL.");
            return;
        }

        try {
            // An app that is already installed is opened instead of downloaded, so no file is
            // touched.
            if (AppUtils.isInstallApp(mContext, mDownloadInfo.packageName)) {
                AppUtils.openAppByPackageName(mContext, mDownloadInfo.packageName);
                if (mDownloadInfo.activeReport != null) {
                    PluginAdHandler.reportActive(mDownloadInfo.activeReport);
                }
            } else {
                // The key depends only on the URL, so a second job for the same URL finds the
                // first job's file and installs it without downloading again.
                mDownloadKey = StringUtils.md5(mDownloadInfo.downloadUrl);
                mDownloadFile = new File(mDownloadDir, mDownloadKey + ".apk");
                // A zero-length file is treated as missing and downloaded again.
                if (!mDownloadFile.exists() || mDownloadFile.length() <= 0) {
                    mMainExecutor.post(new ToastTask(mContext, "开始下载[" + mDownloadInfo.appName + "]"));
                    NetworkParams params = NetworkParams.ofGet(mDownloadInfo.downloadUrl);
                    // The request completes asynchronously; mDownloadKey and mDownloadFile, set
                    // above, are read later by onSuccess.
                    NetworkClientImpl.get().submit(params, this);
                } else {
                    AppUtils.installApp(mContext, mDownloadFile);
                    if (mDownloadInfo.installReport != null) {
                        PluginAdHandler.reportInstall(mDownloadInfo.installReport);
                    }
                }
            }
        } catch (Exception e) {
            BDLog.e("DownloadTask download fail[%s] ." + e.getMessage(), mDownloadInfo);
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        InputStream is = null;
        OutputStream os = null;
        try {
            // Removes any stale APK so the rename below can take its name.
            FileUtils.delete(mDownloadFile);
            is = response.content();
            // Writing to a temporary name means the .apk name only appears after a complete copy,
            // so a partial download is never taken for a cached file.
            final File tempFile = new File(mDownloadDir, mDownloadKey + ".tmp");
            os = new FileOutputStream(tempFile);

            IOUtils.copy(is, os);
            // Throws if the rename fails; the catch below routes that to onError and no install or
            // report happens.
            Preconditions.checkState(tempFile.renameTo(mDownloadFile));

        if (mDownloadFile.exists()) {
            AppUtils.installApp(mContext, mDownloadFile);
            if (mDownloadInfo.downloadReport != null) {
                PluginAdHandler.reportDownload(mDownloadInfo.downloadReport);
            }
        }
        } catch (Exception e) {
            onError(new NetException(e));
        } finally {
            // The response and output stream are closed whether or not the copy succeeded.
            IOUtils.close(response);
            IOUtils.close(os);
        }
    }

    @Override
    public void onError(NetException e) {
        // Failures are only logged; the job is not retried and no report is sent.
        BDLog.e("DownloadTask download fail[%s] ." + e.getMessage(), mDownloadInfo);
    }
}
