/*
 * Callback for API calls whose result comes wrapped in ApiResponse, also taking the result-type
 * callbacks.
 */
package com.selritra.drunbility.api;

import com.selritra.common.network.callback.Callback;
import com.selritra.common.network.callback.ResultTypeCallback;

public interface ApiListener<T> extends
        Callback<ApiResponse<T>>, ResultTypeCallback {
}
