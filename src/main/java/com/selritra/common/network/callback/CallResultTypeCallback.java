package com.selritra.common.network.callback;

import java.lang.reflect.Type;

/**
 * 同步请求（NetworkClient.call）的结果类型
 *
 * @param <T> 结果类型
 */
public interface CallResultTypeCallback<T> {

    Type getResultType();
}
