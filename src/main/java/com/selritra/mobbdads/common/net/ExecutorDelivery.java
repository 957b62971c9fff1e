/*
 * Moves request results onto the thread of an Android Handler. Each post wraps the request and its
 * result in a runnable and hands it to Handler.post. There it calls the request's deliveryError or
 * deliveryResponse, then an optional follow-up runnable.
 */
package com.selritra.mobbdads.common.net;

import android.os.Handler;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

public class ExecutorDelivery implements ResponseDelivery{

    private final Executor mExecutor;

    public ExecutorDelivery(final Handler handler) {
        mExecutor = new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                handler.post(command);
            }
        };
    }

    @Override
    public void postResponse(Request request, Response response) {
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(Request request, Response response, Runnable runnable) {
        // Error is null here, so run() always takes the response branch, even for a null response.
        mExecutor.execute(new ResponseDeliveryRunnable(request, response, null, runnable));
    }

    @Override
    public void postError(Request request, NetException error) {
        mExecutor.execute(new ResponseDeliveryRunnable(request, null, error, null));
    }

    private class ResponseDeliveryRunnable implements Runnable {

        private final Request request;
        private final Response response;
        private final NetException error;
        private final Runnable runnable;

        public ResponseDeliveryRunnable(Request request, Response response, NetException error, Runnable runnable) {
            this.request = request;
            this.response = response;
            this.error = error;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // An error takes precedence; the extra runnable runs after either delivery, on the
            // same thread.
            if (error != null) {
                request.deliveryError(error);
            } else {
                request.deliveryResponse(response);
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
