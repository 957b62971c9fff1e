package com.selritra.drunbility.helper;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread ({@link #execute}) and posts work to it ({@link #postDelayed},
 * {@link #removeCallbacks}). Background threads come from the library's {@link ThreadFactory}
 * and are named "Drunbility #n"; the main thread is reached through a {@link HandlerPoster}.
 */
public class ThreadHelper {

    private static final String TAG = "ThreadHelper";

    private static volatile ThreadHelper DEFAULT;

    private final ExecutorService mExecutor;
    private final HandlerPoster mMainPoster;

    public static ThreadHelper getDefault() {
        if (DEFAULT == null) {
            synchronized (ThreadHelper.class) {
                if (DEFAULT == null) {
                    DEFAULT = new ThreadHelper();
                }
            }
        }
        return DEFAULT;
    }

    private ThreadHelper() {
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory());
        mMainPoster = new HandlerPoster(Looper.getMainLooper());
    }

    /**
     * Runs the task on a background thread.
     */
    public void execute(Runnable task) {
        mExecutor.execute(task);
    }

    /**
     * Runs the task on the main thread after delayMillis.
     */
    public boolean postDelayed(Runnable task, long delayMillis) {
        return mMainPoster.postDelayed(task, delayMillis);
    }

    /**
     * Drops the pending main-thread posts of the task.
     */
    public void removeCallbacks(Runnable task) {
        mMainPoster.removeCallbacks(task);
    }
}
