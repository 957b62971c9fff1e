/*
 * Receives either the response with its request, or the wrapped failure.
 */
package com.selritra.mobbdads.common.net;

public interface NetworkCallbacks {
    void onSuccess(Request request, Response response);
    void onError(NetException e);
}
