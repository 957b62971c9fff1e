/*
 * Mirrors the Android Service lifecycle callbacks, so a Service can forward each one to a delegate
 * object; onStartCommand, onBind and onUnbind hand their results back to the Service.
 */
package com.selritra.mobbdads.common.pi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

/**
 * service委托接口
 *
 */
public interface PISVD {
    void onCreate();

    int onStartCommand(Intent intent, int flags, int startId);

    IBinder onBind(Intent intent);

    void onRebind(Intent intent);

    boolean onUnbind(Intent intent);

    void onTaskRemoved(Intent rootIntent);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);

    void onDestroy();
}
