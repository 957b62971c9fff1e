/*
 * Package-private concrete request type that adds no behaviour to CRequest: each constructor
 * passes its arguments straight to the matching superclass constructor, which keeps the method,
 * parameters, handler and cache flag. HttpClient.execute uses the four-argument form.
 */
package com.tellario.authorization.net;

import android.support.annotation.NonNull;

import com.tellario.authorization.net.base.CRequest;
import com.tellario.authorization.net.base.CResponse;

class HttpRequest<T extends CResponse> extends CRequest<T> {
    private static final String LOG_TAG = "HttpRequest:";

    HttpRequest(@NonNull RequestParams requestParams, CResponseHandler<T> responseHandler) {
        super(requestParams, responseHandler);
    }

    HttpRequest(@NonNull RequestParams requestParams, CResponseHandler<T> responseHandler, boolean needCache) {
        super(requestParams, responseHandler, needCache);
    }

    HttpRequest(String method, @NonNull RequestParams requestParams, CResponseHandler<T> responseHandler) {
        super(method, requestParams, responseHandler);
    }

    HttpRequest(String method, @NonNull RequestParams requestParams, CResponseHandler<T> responseHandler,
                boolean needCache) {
        super(method, requestParams, responseHandler, needCache);
    }
}
