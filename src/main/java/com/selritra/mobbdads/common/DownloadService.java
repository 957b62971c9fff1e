/*
 * Android Service shell that forwards its lifecycle calls to a PISVD delegate, which it creates
 * lazily through BDAdManager. The delegate can be built only once an app id arrives in a start
 * intent. Until then, binding and the other callbacks find no delegate and either fall back to
 * defaults or do nothing. Once created, the delegate is reused for all later starts.
 */
package com.selritra.mobbdads.common;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selritra.mobbdads.common.managers.BDAdManager;
import com.selritra.mobbdads.common.pi.PISVD;
import com.selritra.mobbdads.common.utils.BDLog;

public class DownloadService extends Service {

    private PISVD mPISVD;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stays START_NOT_STICKY unless the delegate returns another value.
        int result = START_NOT_STICKY;
        // A null intent comes from the system restarting the service; only this start id is
        // stopped.
        if (intent == null) {
            stopSelf(startId);
        } else {
            // Same key as Constants.Extra.DK_APP_ID.
            String appId = intent.getStringExtra("dk_app_id");
            if(!TextUtils.isEmpty(appId) && initDelegate(appId)) {
                result = mPISVD.onStartCommand(intent, flags, startId);
            } else {
                BDLog.w("Fail to Start new download Service");
            }
        }

        return result;
    }

    private boolean initDelegate(String appId){
        // The delegate is built only once; an app id arriving later does not rebuild it.
        if(mPISVD == null) {
            //初始化管理器
            try {
                if(!BDAdManager.get().init(this,appId)) {
                    BDLog.e("Init BDAdManager fail in DownloadService");
                }else {
                    // Service.onCreate is not overridden, so the delegate's onCreate is called
                    // here, right after it is created.
                    mPISVD = BDAdManager.get().PM().poFactory().getDownloadServiceDelegate(this);
                    //初始化下载服务
                    mPISVD.onCreate();
                }
            } catch (Exception e) {
                BDLog.e("Init BDAdManager fail in DownloadService",e);
            }
        }
        return mPISVD!=null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null!=mPISVD?mPISVD.onBind(intent):null;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        // Without a delegate, the base class's answer is returned.
        return null!=mPISVD?mPISVD.onUnbind(intent):super.onUnbind(intent);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(null!=mPISVD) mPISVD.onLowMemory();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        if(null!=mPISVD) mPISVD.onRebind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if(null!=mPISVD) mPISVD.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if(null!=mPISVD) mPISVD.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(null!=mPISVD) mPISVD.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null!=mPISVD) mPISVD.onDestroy();
    }
}
