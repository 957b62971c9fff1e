/*
 * Binds one parameter object to optional callbacks: every request accessor forwards to the params,
 * and the delivery methods hand results to the callbacks.
 */
package com.selritra.mobbdads.common.net;

import com.selritra.mobbdads.common.utils.Preconditions;

public class BasicRequest implements Request {

    private final AbsNetworkParams mParams;
    private final NetworkCallbacks mCallbacks;

    public BasicRequest(AbsNetworkParams params, NetworkCallbacks callbacks) {
        // Params must be non-null because every accessor reads through it. Callbacks may be null,
        // as NetworkClientImpl.submit(params) passes for Future-only requests.
        mParams = Preconditions.checkNotNull(params);
        mCallbacks = callbacks;
    }

    @Override
    public NetworkCallbacks callbacks() {
        return mCallbacks;
    }

    @Override
    public String url() {
        return params().url();
    }

    @Override
    public Method method() {
        return params().method();
    }

    @Override
    public AbsNetworkParams params() {
        return mParams;
    }

    @Override
    public byte[] getBody() {
        return params().getBody();
    }

    @Override
    public String getContentType() {
        return params().getContentType();
    }

    @Override
    public String urlForQueue() {
        return params().urlForQueue();
    }

    @Override
    public long timeout() {
        return params().timeout();
    }

    @Override
    public void deliveryResponse(final Response response) {
        // With no callbacks the response is dropped silently; the same holds for errors below.
        if (callbacks() != null) {
            callbacks().onSuccess(this, response);
        }
    }

    @Override
    public void deliveryError(NetException error) {
        if (callbacks() != null) {
            callbacks().onError(error);
        }
    }
}
