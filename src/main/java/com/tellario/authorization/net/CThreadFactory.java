/*
 * Names each new thread ColorThread-N, with N counting from 0; the atomic counter keeps the
 * numbers distinct across concurrent callers.
 */
package com.tellario.authorization.net;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class CThreadFactory implements ThreadFactory {

    private final AtomicInteger mAtomicInteger = new AtomicInteger(0);

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        return new Thread(runnable, "ColorThread-" + mAtomicInteger.getAndIncrement());
    }
}
