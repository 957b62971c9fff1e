/*
 * Requests discovery items from the app's own API with a limit and hands the list to a Callback,
 * with no event listener attached to the items. isLoading allows one request at a time: it is set
 * in onStart and cleared on success or error, and calls made meanwhile are ignored. Unlike
 * LehoNativeAd, an empty list still counts as success, any failure is reported as the fixed code
 * 404, and the context is kept as given rather than as the application context.
 */
package com.selritra.drunbility.advert;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selritra.common.network.RequestParams;
import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.volley.Request;
import com.selritra.drunbility.api.ApiListener;
import com.selritra.drunbility.api.ApiResponse;
import com.selritra.drunbility.api.NetworkApi;
import com.selritra.drunbility.api.ResponseList;
import com.selritra.drunbility.model.NativeSpread;

import java.lang.reflect.Type;
import java.util.List;

public class LehoNativeSpread {
    private Context mContext;
    private boolean isLoading;
    private Callback mCallback;

    public LehoNativeSpread(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Requests a single item.
     */
    public void loadSpread() {
        loadSpread(1L);
    }

    public void loadSpread(final long limit) {
        if (!isLoading) {
            RequestParams params = new RequestParams();
            params.add("cmd", "Zb.getZbDiscovery");
            params.add("limit", Long.valueOf(limit));

            NetworkApi.requestApi(params, new ApiListener<ResponseList<NativeSpread>>() {
                @Override
                public void onStart() {
                    isLoading = true;
                }

                @Override
                public void onSuccess(Request<ApiResponse<ResponseList<NativeSpread>>> request,
                                      ApiResponse<ResponseList<NativeSpread>> response) {
                    // Only a null response, result or list fails. It is converted to a
                    // NetworkException and sent through onError, so the callback gets 404 and
                    // isLoading is cleared.
                    if (response != null && response.getRes() != null && response.getRes().datas != null) {
                        if (mCallback != null) {
                            mCallback.onLoadSpreadSuccess(response.getRes().datas);
                        }

                        isLoading = false;
                    } else {
                        onError(NetworkException.convert(new NullPointerException()));
                    }
                }

                @Override
                public void onError(NetworkException e) {
                    if (mCallback != null) {
                        mCallback.onLoadSpreadError(404);
                    }
                    isLoading = false;
                }

                @Override
                public Type getResultType() {
                    return new TypeToken<ApiResponse<ResponseList<NativeSpread>>>() {}.getType();
                }
            });
        }
    }

    public interface Callback {
        void onLoadSpreadSuccess(List<NativeSpread> spread);

        void onLoadSpreadError(int errorCode);
    }
}
