/*
 * Base for HTTP handlers whose getResponseData reads the whole body into a byte array. The body is
 * closed in a finally block, so it is released whether the read succeeds or throws. Subclasses
 * call super to get the bytes first.
 */
package com.tellario.authorization.net;

import android.os.Looper;

import com.tellario.authorization.net.base.CResponse;
import com.tellario.authorization.net.base.ResponseBody;
import com.tellario.authorization.utils.IoUtils;

import java.io.IOException;

public abstract class HttpResponseHandler<T extends CResponse> extends CResponseHandler<T> {
    private static final String LOG_TAG = "HttpResponseHandler:";

    public HttpResponseHandler() {
        super();
    }

    public HttpResponseHandler(Looper looper) {
        super(looper);
    }

    @Override
    protected byte[] getResponseData(ResponseBody repBody) throws IOException {
        try {
            return repBody.getContentBinaryData();
        } finally {
            IoUtils.close(repBody);
        }
    }
}
