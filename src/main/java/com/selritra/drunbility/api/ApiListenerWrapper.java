/*
 * Joins a plain Callback of T with the result-type callback interface, without the ApiResponse
 * wrapper.
 */
package com.selritra.drunbility.api;

import com.selritra.common.network.callback.Callback;
import com.selritra.common.network.callback.ResultTypeCallback;

public interface ApiListenerWrapper<T> extends Callback<T>, ResultTypeCallback {
}
