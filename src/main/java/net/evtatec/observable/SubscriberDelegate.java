package net.evtatec.observable;

/**
 * 结果投递者：{@link OnSubscribe} 通过它交回结果或错误，可在任意线程调用。
 *
 * @param <T> 结果类型
 */
public interface SubscriberDelegate<T> {

    void onCompleted(T response);

    void onError(Throwable error);
}
