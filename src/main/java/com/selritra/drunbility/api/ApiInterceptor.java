/*
 * Adds the current user's extra API parameters to each outgoing request's parameters.
 */
package com.selritra.drunbility.api;

import com.selritra.common.network.BasicRequest;
import com.selritra.common.network.Interceptor;
import com.selritra.common.network.RequestParams;
import com.selritra.drunbility.app.DrunbilityApp;

import java.io.IOException;
import java.util.Map;

public class ApiInterceptor implements Interceptor {

    private static final String TAG = "ApiInterceptor";

    @Override
    public void intercept(BasicRequest<?> request, RequestParams params) throws IOException {
        // Requests without a parameter object are left untouched, and a null or empty extras map
        // adds nothing.
        if (params != null) {
            Map<String, String> extras = DrunbilityApp.getApp().getUserDelegate().getApiExtraParams();
            if (extras != null && !extras.isEmpty()) {
                params.add(extras);
            }
        }
    }
}
