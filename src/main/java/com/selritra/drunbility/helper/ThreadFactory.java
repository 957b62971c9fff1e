/*
 * Thread factory that names each new thread Drunbility followed by a number from an atomic counter
 * starting at 1. It logs every creation because DEBUG is fixed to true.
 */
package com.selritra.drunbility.helper;

import android.support.annotation.NonNull;

import com.selritra.drunbility.utils.DLog;

import java.util.concurrent.atomic.AtomicInteger;

public class ThreadFactory implements java.util.concurrent.ThreadFactory {
    private static final String LOG_TAG = "ThreadFactory:";
    private static final boolean DEBUG = true;

    /**
     * getAndIncrement gives each thread a distinct number even when threads are requested
     * concurrently.
     */
    private final AtomicInteger mCount = new AtomicInteger(1);

    @Override
    public Thread newThread(@NonNull Runnable r) {
        String name = "Drunbility #" + mCount.getAndIncrement();
        if(DEBUG) DLog.i(LOG_TAG, "The 'ThreadFactory' new thread .[",name,"]");
        return new Thread(r, name);
    }
}
