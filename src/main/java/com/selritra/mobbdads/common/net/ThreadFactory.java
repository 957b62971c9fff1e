/*
 * Thread factory that gives each new thread a numbered name and logs its creation.
 */
package com.selritra.mobbdads.common.net;

import android.support.annotation.NonNull;

import com.selritra.mobbdads.common.utils.BDLog;

import java.util.concurrent.atomic.AtomicInteger;

public class ThreadFactory implements java.util.concurrent.ThreadFactory {
    /**
     * Starts at 1 and is atomic, so concurrent calls get distinct names: DKThread #1, DKThread #2,
     * and so on.
     */
    private final AtomicInteger mNumber = new AtomicInteger(1);
    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        String name = "DKThread #" + mNumber.getAndIncrement();
        BDLog.i("The 'ThreadFactory' new thread .[" + name + "]");
        return new Thread(runnable, name);
    }
}
