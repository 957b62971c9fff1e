/*
 * Common base for platform handlers that keeps the platform config and supplies defaults. A client
 * counts as installed and destroy does nothing unless a subclass overrides them.
 */
package com.selritra.lehopay.platform;

import android.content.Context;

import com.selritra.lehopay.config.PayPlatformConfigs;

public abstract class BasePlatformHandler implements PlatformHandler{

    /**
     * 平台配置
     */
    protected PayPlatformConfigs.PlatformConfig mPlatformConfig;

    public BasePlatformHandler(PayPlatformConfigs.PlatformConfig platformConfig) {
        mPlatformConfig = platformConfig;
    }

    @Override
    public boolean checkInstalled(Context context) {
        return true;
    }

    public void onDestroy(){

    }
}
