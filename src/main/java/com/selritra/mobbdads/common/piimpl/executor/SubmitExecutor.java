/*
 * Runs a Callable in the background and hands back its result through a Future.
 */
package com.selritra.mobbdads.common.piimpl.executor;

import android.support.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface SubmitExecutor {
    <T> Future<T> submit(@NonNull Callable<T> task);
}
