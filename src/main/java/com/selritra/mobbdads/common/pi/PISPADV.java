/*
 * Splash plugin contract: set the fetch duration with its unit, then fetch and show inside a
 * parent ViewGroup.
 */
package com.selritra.mobbdads.common.pi;

import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

/**
 * Splash广告，相关的API接口
 *
 */

public interface PISPADV extends PI{
    void setFetchDuration(int duration, TimeUnit timeUnit);
    void fetchAndShowIn(ViewGroup parent);
}
