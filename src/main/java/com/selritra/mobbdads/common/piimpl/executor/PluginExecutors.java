/*
 * Process-wide singleton that joins a fixed background thread pool, used by execute and submit,
 * with a main-thread Handler, used by post, postDelayed and removeCallbacks. Callers can move
 * between background work and UI updates through one object.
 */
package com.selritra.mobbdads.common.piimpl.executor;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PluginExecutors implements Executor, MainExecutor, SubmitExecutor {

    /**
     * Caps how many background tasks run at once; extra tasks wait in the pool's queue until a
     * thread frees up.
     */
    private static final int POOL_SIZE = 15;
    private static final PluginExecutors INSTANCE = new PluginExecutors();
    private final ExecutorService mExecutor;
    private final Handler mMainExecutor;

    public static PluginExecutors get() {
        return INSTANCE;
    }

    private PluginExecutors() {
        mExecutor = Executors.newFixedThreadPool(POOL_SIZE);
        // Bound to the main looper, so posted runnables run on the UI thread no matter which
        // thread posts them.
        mMainExecutor = new Handler(Looper.getMainLooper());

    }

    @Override
    public void execute(@NonNull Runnable command) {
		mExecutor.execute(command);
    }

    @Override
    public <T> Future<T> submit(@NonNull Callable<T> task) {
        return mExecutor.submit(task);
    }

    @Override
    public boolean post(@NonNull Runnable r) {
        return mMainExecutor.post(r);
    }

    @Override
    public boolean postDelayed(@NonNull Runnable r, long delayMillis) {
        return mMainExecutor.postDelayed(r, delayMillis);
    }

    @Override
    public void removeCallbacks(@NonNull Runnable r) {
        mMainExecutor.removeCallbacks(r);
    }
}
