package com.selritra.common.network;

import java.lang.reflect.Type;

/**
 * 把返回的数据转换为结果类型
 */
public interface Converter {

    <T> T convert(byte[] data, String charEncode, Type type);
}
