/*
 * Callbacks lacking it make BasicRequest.convert fail with a ParseError.
 */
package com.selritra.common.network.callback;

import java.lang.reflect.Type;

/**
 * 告诉转换器把返回数据转换成什么类型
 */
public interface ResultTypeCallback {

    Type getResultType();
}
