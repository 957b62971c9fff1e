/*
 * Wraps a Volley Network so that responses and errors come out as this package's types.
 */
package com.selritra.common.network.volley;

/**
 * 执行请求：交给 Volley 的网络层，结果和错误转换为本包的类型
 */
public class Network implements com.android.volley.Network {

    private final com.android.volley.Network mNetwork;

    public Network(com.android.volley.Network network) {
        mNetwork = network;
    }

    @Override
    public NetworkResponse performRequest(com.android.volley.Request<?> request) throws VolleyError {
        try {
            // Copies the Volley response field by field into the local NetworkResponse.
            return new NetworkResponse(mNetwork.performRequest(request));
        } catch (com.android.volley.VolleyError e) {
            throw VolleyError.convert(e);
        }
    }
}
