package net.evtatec.observable;

/**
 * 带参数的 {@link OnSubscribeImpl}：构造时传入的参数在 {@link #execute()} 中按下标取回。
 *
 * @param <T> 结果类型
 */
public abstract class OnSubscribeCompat<T> extends OnSubscribeImpl<T> {

    private final Object[] mParams;

    public OnSubscribeCompat(Object... params) {
        mParams = params;
    }

    /**
     * 获取构造时传入的第 index 个参数
     */
    public Object getParams(int index) {
        return mParams[index];
    }
}
