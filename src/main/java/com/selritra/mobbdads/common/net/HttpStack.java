/*
 * Performs one request synchronously, adding the given extra headers, and returns its response.
 */
package com.selritra.mobbdads.common.net;

import java.io.IOException;
import java.util.Map;

public interface HttpStack {
    Response performRequest(Request request, Map<String, String> additionalHeaders) throws IOException;
}
