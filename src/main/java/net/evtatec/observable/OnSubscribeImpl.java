package net.evtatec.observable;

/**
 * 只需实现 {@link #execute()} 的被订阅行为：返回值即结果，抛出的异常即错误。
 *
 * @param <T> 结果类型
 */
public abstract class OnSubscribeImpl<T> implements OnSubscribe<T> {

    @Override
    public void call(SubscriberDelegate<? super T> delegate) throws Exception {
        delegate.onCompleted(execute());
    }

    /**
     * 在后台线程中执行
     */
    public abstract T execute() throws Exception;
}
