/*
 * Posts, delays and cancels runnables on one thread; PluginExecutors implements it with a
 * main-looper Handler.
 */
package com.selritra.mobbdads.common.piimpl.executor;

import android.support.annotation.NonNull;

public interface MainExecutor {

    boolean post(@NonNull Runnable r);

    boolean postDelayed(@NonNull Runnable r, long delayMillis);

    void removeCallbacks(@NonNull Runnable r);
}
