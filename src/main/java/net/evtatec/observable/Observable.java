/*
 * A minimal background-task runner. subscribe runs onStart on the main thread, then runs
 * OnSubscribe.call on a shared daemon thread pool. Each run gets a new DeliveryDelegate, which
 * posts the first result or error back to the main thread and drops any later ones. Every
 * subscribe call runs call again.
 */
package net.evtatec.observable;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 被订阅对象：{@link OnSubscribe} 在后台线程执行，{@link SubscriberHandler} 的回调切回主线程。
 *
 * @param <T> 结果类型
 */
public class Observable<T> {

    /**
     * A cached pool creates threads as needed and reuses idle ones. Daemon threads do not keep the
     * JVM alive, and the counter gives each thread a numbered name.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {

        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Observable #" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private final OnSubscribe<T> mOnSubscribe;

    private Observable(OnSubscribe<T> onSubscribe) {
        mOnSubscribe = onSubscribe;
    }

    public static <T> Observable<T> create(OnSubscribe<T> onSubscribe) {
        return new Observable<>(onSubscribe);
    }

    /**
     * 订阅：onStart 在主线程先行，随后 call 在后台线程执行，结果只投递一次。
     */
    public void subscribe(final SubscriberHandler<T> handler) {
        // The task is submitted from inside this runnable, so onStart always runs before call
        // begins.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A new delegate per run means one subscription's delivered flag never
                        // affects another.
                        DeliveryDelegate delegate = new DeliveryDelegate(handler);
                        try {
                            mOnSubscribe.call(delegate);
                        } catch (Throwable e) {
                            // An exception thrown by call becomes an error, unless the delegate
                            // already delivered; then it is dropped.
                            delegate.onError(e);
                        }
                    }
                });
            }
        });
    }

    private static void runOnMainThread(Runnable runnable) {
        // On the main thread onStart runs at once, so it finishes before subscribe returns; from
        // other threads it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * 把结果切回主线程交给订阅者，重复的投递被忽略
     */
    private class DeliveryDelegate implements SubscriberDelegate<T> {

        private final SubscriberHandler<T> mHandler;
        /**
         * This flag allows exactly one delivery even when results arrive from several threads.
         */
        private final AtomicBoolean mDelivered = new AtomicBoolean();
        /**
         * The handler is bound to the main looper explicitly, so creating it on the background
         * thread still delivers on the main thread.
         */
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        DeliveryDelegate(SubscriberHandler<T> handler) {
            mHandler = handler;
        }

        @Override
        public void onCompleted(final T response) {
            // The first call wins. onCompleted followed by onError delivers only the success.
            if (mDelivered.compareAndSet(false, true)) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.dispatchSuccess(response);
                    }
                });
            }
        }

        @Override
        public void onError(final Throwable error) {
            // This uses the same flag as onCompleted, so an error after a success, or a second
            // error, is ignored.
            if (mDelivered.compareAndSet(false, true)) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.dispatchFailure(error);
                    }
                });
            }
        }
    }
}
