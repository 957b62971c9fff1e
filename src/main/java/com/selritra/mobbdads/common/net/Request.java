/*
 * Everything an HttpStack and a delivery need from one request: method, URL, body, content type,
 * timeout, callbacks and result hand-off.
 */
package com.selritra.mobbdads.common.net;

public interface Request {

    enum Method {
        GET, POST
    }

    Method method();

    NetworkCallbacks callbacks();

    String url();

    String urlForQueue();

    byte[] getBody();

    String getContentType();

    long timeout();

    AbsNetworkParams params();

    void deliveryResponse(Response response);

    void deliveryError(NetException error);
}
