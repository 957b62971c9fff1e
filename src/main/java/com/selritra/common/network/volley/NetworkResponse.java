/*
 * Response data and headers in this package's type.
 */
package com.selritra.common.network.volley;

import java.util.Map;

/**
 * 网络返回的数据与响应头
 */
public class NetworkResponse extends com.android.volley.NetworkResponse {

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        super(data, headers);
    }

    NetworkResponse(com.android.volley.NetworkResponse response) {
        // Keeps the status code, data, headers, notModified flag and network time of the Volley
        // response.
        super(response.statusCode, response.data, response.headers, response.notModified, response.networkTimeMs);
    }
}
