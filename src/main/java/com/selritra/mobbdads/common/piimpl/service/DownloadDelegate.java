package com.selritra.mobbdads.common.piimpl.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.selritra.mobbdads.common.pi.PISVD;
import com.selritra.mobbdads.common.piimpl.executor.PluginExecutors;
import com.selritra.mobbdads.common.piimpl.utils.FileUtils;
import com.selritra.mobbdads.common.utils.BDLog;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadDelegate implements PISVD, Runnable {

    private Service mService;
    private boolean mRunning;
    private final File mDownloadDir;
    private ConcurrentLinkedQueue<DownloadTask> mQueue;

    public DownloadDelegate(Service service) {
        mService = service;
        mQueue = new ConcurrentLinkedQueue<DownloadTask>();
        mDownloadDir = FileUtils.getCacheDir(service, "DK-apks");
    }

    @Override
    public void onCreate() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ((mQueue.isEmpty() && intent == null) || intent.getExtras() == null) {
            mService.stopSelf(startId);
        } else {
            DownloadInfo downloadInfo = intent.getParcelableExtra("dk_download_info");
            if(downloadInfo != null && downloadInfo.check()){
                mQueue.offer(new DownloadTask(mService, PluginExecutors.get(), mDownloadDir, downloadInfo));
                if (!mRunning) {
                    PluginExecutors.get().execute(this);
                }
            } else {
                BDLog.e("DownloadTask download fail[%s] .", downloadInfo);
            }
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onRebind(Intent intent) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onDestroy() {
        mService = null;
        mQueue.clear();
        mQueue = null;
    }

    @Override
    public void run() {
        try {
            mRunning = true;
            DownloadTask task;
            while (mRunning) {
                if (!mQueue.isEmpty()) {
                    if((task = mQueue.poll()) != null) {
                        task.start();
                    }
                } else {
                    mService.stopSelf();
                    return ;
                }
            }
        } catch (Exception e) {
            BDLog.e("DownloadDelegate queue fail[%s] .", mQueue);
        } finally {
            mRunning = false;
        }
    }
}
