/*
 * Runs a queue of app download jobs on behalf of an Android service. Each start command that
 * carries a valid DownloadInfo extra becomes a DownloadTask on a concurrent queue. A worker is
 * submitted to the plugin executor only when none is marked running. That worker drains the queue
 * and, once it finds the queue empty, stops the service with the latest start id. The mRunning
 * flag is flipped under this object's lock so a second worker is not launched while one is active,
 * and onDestroy clears the flag and drops the queue and service references.
 */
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
    /**
     * Volatile because the worker thread reads it in its loop without holding the lock.
     */
    private volatile boolean mRunning;
    /**
     * stopSelf(int) stops the service only if the id is the most recent one received, so the
     * worker uses this value to avoid stopping while a newer start is still pending.
     */
    private volatile int mLastStartId;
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
        mLastStartId = startId;
        // A start command with no extras has nothing to enqueue and only releases its own start
        // id.
        if ((mQueue.isEmpty() && intent == null) || intent.getExtras() == null) {
            mService.stopSelf(startId);
        } else {
            DownloadInfo downloadInfo = intent.getParcelableExtra("dk_download_info");
            if(downloadInfo != null && downloadInfo.check()){
                mQueue.offer(new DownloadTask(mService, PluginExecutors.get(), mDownloadDir, downloadInfo));
                // The worker re-checks the queue under the same lock before exiting, so a task
                // offered just before this block is either picked up by the running worker or seen
                // here with mRunning false, which starts a fresh worker.
                synchronized (this) {
                    if (!mRunning) {
                        mRunning = true;
                        PluginExecutors.get().execute(this);
                    }
                }
            } else {
                BDLog.e("DownloadTask download fail[%s] .", downloadInfo);
            }
        }
        // The system will not recreate the service after killing it; pending downloads are not
        // redelivered.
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
        // The worker sees this at its next loop check and exits without calling stopSelf.
        mRunning = false;
        mService = null;
        mQueue.clear();
        mQueue = null;
    }

    @Override
    public void run() {
        // Local copies let the worker keep using the queue and service after onDestroy nulls the
        // fields.
        final ConcurrentLinkedQueue<DownloadTask> queue = mQueue;
        final Service service = mService;
        try {
            DownloadTask task;
            while (mRunning) {
                if (!queue.isEmpty()) {
                    // Another thread may empty the queue between isEmpty and poll, so a null
                    // result is skipped.
                    if((task = queue.poll()) != null) {
                        task.start();
                    }
                } else {
                    synchronized (this) {
                        // Re-checked under the lock that onStartCommand uses, so a task offered in
                        // the meantime is not stranded.
                        if (queue.isEmpty()) {
                            // If onDestroy already cleared the flag, the service is going away and
                            // is not stopped again.
                            if (mRunning) {
                                service.stopSelf(mLastStartId);
                            }
                            mRunning = false;
                            return ;
                        }
                    }
                }
            }
        } catch (Exception e) {
            BDLog.e("DownloadDelegate queue fail[%s] .", queue);
            // Clearing the flag lets the next start command launch a new worker for any tasks
            // still queued.
            synchronized (this) {
                mRunning = false;
            }
        }
    }
}
