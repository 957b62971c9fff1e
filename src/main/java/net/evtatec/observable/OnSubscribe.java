package net.evtatec.observable;

/**
 * 被订阅的行为：在后台线程中执行，结果通过 {@link SubscriberDelegate} 交回。
 *
 * @param <T> 结果类型
 */
public interface OnSubscribe<T> {

    /**
     * Runs off the main thread. The result may be handed to the delegate at once or later, from
     * any thread; a thrown exception counts as {@link SubscriberDelegate#onError(Throwable)}.
     */
    void call(SubscriberDelegate<? super T> delegate) throws Exception;
}
