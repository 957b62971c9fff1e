/*
 * Runs one request on a worker thread through the HttpStack, passing the configured headers. The
 * outcome goes either to a ResponseDelivery or straight to the request's callbacks.
 */
package com.selritra.mobbdads.common.net;

import com.selritra.mobbdads.common.utils.BDLog;

import java.util.Map;
import java.util.concurrent.Callable;

class FutureCall implements Callable<Response> {

    private final Request mRequest;
    private final HttpStack mNetwork;
    private final Map<String, String> mConfigs;
    private ResponseDelivery mDelivery;

    public FutureCall(Request request, HttpStack network, Map<String, String> configs) {
        this(request, network, configs, null);
    }

    FutureCall(Request request, HttpStack network, Map<String, String> configs, ResponseDelivery delivery) {
        mRequest = request;
        mNetwork = network;
        mConfigs = configs;
        mDelivery = delivery;
    }

    @Override
    public Response call() throws Exception {
        Response response = null;
        try {
            // An exception thrown by onSuccess or postResponse is caught below too and reported as
            // an error.
            response = mNetwork.performRequest(mRequest, mConfigs);
            if (mDelivery != null) {
                mDelivery.postResponse(mRequest, response);
            } else if (mRequest.callbacks() != null){
                mRequest.callbacks().onSuccess(mRequest, response);
            }
        } catch(Exception e) {
            if (mDelivery != null) {
                mDelivery.postError(mRequest, new NetException(e));
            } else if (mRequest.callbacks() != null) {
                mRequest.callbacks().onError(new NetException(e));
            }
            BDLog.e("Network error.", e);
            // Rethrown only when nothing would otherwise hear of the failure, so a caller of
            // Future.get sees it as an ExecutionException; otherwise the method returns null.
            if (mDelivery == null && mRequest.callbacks() == null) {
                throw e;
            }
        }
        return response;
    }
}
