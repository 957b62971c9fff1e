/*
 * A FutureTask carrying an integer priority, so the pool's PriorityBlockingQueue can order waiting
 * tasks; the priority is fixed at construction.
 */
package com.selritra.mobbdads.common.net;

import android.support.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

class RequestFutureTask<T> extends FutureTask<T> implements Comparable<RequestFutureTask<T>> {

    private int mPriority;

    RequestFutureTask(Callable<T> callable, int priority) {
        super(callable);
        mPriority = priority;
    }

    // Lower priority values are taken from the queue first.
    @Override
    public int compareTo(@NonNull RequestFutureTask<T> another) {
        return mPriority - another.mPriority;
    }
}
