/*
 * Hands a subscription's outcome to overridable callbacks. The package-private dispatchSuccess and
 * dispatchFailure are the entry points, and each finishes by calling onFinally once the earlier
 * callbacks return.
 */
package net.evtatec.observable;

import android.util.Log;

/**
 * 订阅者：所有回调都在主线程执行。顺序为 onStart、onSuccess 或 onFailure、最后 onFinally。
 * onSuccess 抛出的异常转交 onFailure。
 *
 * @param <T> 结果类型
 */
public class SubscriberHandler<T> {

    private static final String TAG = "SubscriberHandler";

    /**
     * 开始执行前
     */
    public void onStart() {
    }

    /**
     * 执行成功
     */
    public void onSuccess(T response) throws Exception {
    }

    /**
     * 执行失败
     */
    public void onFailure(Throwable throwable) {
        Log.e(TAG, "The subscribe failure.", throwable);
    }

    /**
     * 最后执行，成功时带上结果，失败时为null
     */
    protected void onFinally(T response) {
    }

    void dispatchSuccess(T response) {
        try {
            onSuccess(response);
        } catch (Throwable e) {
            // A throw from onSuccess goes to onFailure and the result is dropped. onFinally then
            // receives null, just as it does on failure.
            onFailure(e);
            response = null;
        }
        onFinally(response);
    }

    void dispatchFailure(Throwable throwable) {
        onFailure(throwable);
        onFinally(null);
    }
}
