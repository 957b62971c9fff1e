/*
 * Entry points for sending requests, either returning a Future or reporting through callbacks;
 * protobuf sends a ProtobufParams byte body.
 */
package com.selritra.mobbdads.common.net;

import java.util.concurrent.Future;

public interface NetworkClient extends Cloneable {
    Future<Response> get(String url);
    Future<Response> post(String url);

    Future<Response> submit(NetworkParams params);
    void submit(NetworkParams params, NetworkCallbacks callbacks);
    void request(NetworkParams params, NetworkCallbacks callbacks);

    void protobuf(ProtobufParams params, NetworkCallbacks callbacks);
}
