/*
 * Fetches native adverts from the app's own API for one place, home or icon, wires each advert
 * with a LehoNativeAdEventHandler, and passes the list to an OnLehoNativeAdvertListener. isLoading
 * keeps one request in flight: it is set in onStart and cleared on success or error, and
 * loadAdvert is ignored while it is true. A missing or empty list takes the same onError path as a
 * network failure. onDestroy clears the context and the listener, so late responses reach no one.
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
import com.selritra.drunbility.model.NativeAdvert;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LehoNativeAd {
    private static final String TAG = "LehoNativeAd";

    /**
     * Sent as the place parameter; AdvertComponent picks one of these per source.
     */
    public static final String PLACE_HOME = "home";
    public static final String PLACE_ICON = "icon";
    private Context mContext;
    private String mPlace;
    private boolean isLoading;
    private OnLehoNativeAdvertListener mListener;

    public LehoNativeAd(Context context, String place, OnLehoNativeAdvertListener listener) {
        // Keeps the application context, so holding this object does not keep an Activity alive.
        mContext = context.getApplicationContext();
        mPlace = place;
        mListener = listener;
    }

    public void loadAdvert() {
        loadAdvert(1L);
    }

    /**
     * A call while a request is in flight returns without requesting or reporting anything. The
     * last argument passes ten minutes, as 600000 milliseconds, to NetworkApi.requestApi.
     */
    public void loadAdvert(final long limit) {
        if (!isLoading) {
            RequestParams params = new RequestParams();
            params.add("cmd", "Zb.getZbAdForHome");
            params.add("place", mPlace);
            params.add("limit", Long.valueOf(limit));
            NetworkApi.requestApi(params, new ApiListener<ResponseList<NativeAdvert>>() {
                @Override
                public void onStart() {
                    isLoading = true;
                }

                @Override
                public void onSuccess(Request<ApiResponse<ResponseList<NativeAdvert>>> request,
                                      ApiResponse<ResponseList<NativeAdvert>> response) {
                    // Only a non-empty datas list counts as success. A null response, result or
                    // list, or an empty list, is turned into a NetworkException and handed to
                    // onError below, which also clears isLoading.
                    if (response != null && response.getRes() != null && response.getRes().datas != null
                            && !response.getRes().datas.isEmpty()) {
                        onLoadAdSuccess(response.getRes().datas);
                        isLoading = false;
                    } else {
                        onError(NetworkException.convert(new NullPointerException()));
                    }
                }

                @Override
                public void onError(NetworkException e) {
                    if (mListener != null) {
                        mListener.onLoadAdError(e);
                    }
                    isLoading = false;
                }

                @Override
                public Type getResultType() {
                    return new TypeToken<ApiResponse<ResponseList<NativeAdvert>>>() {}.getType();
                }
            }, TimeUnit.MINUTES.toMillis(10L));
        }
    }

    /**
     * Returns without notifying after onDestroy, because mContext is null then; the caller still
     * clears isLoading. Each advert's listener is replaced with a handler bound to the application
     * context.
     */
    private void onLoadAdSuccess(List<NativeAdvert> adverts) {
        if (mContext == null) {
            return;
        }
        for (NativeAdvert advert : adverts) {
            advert.listener = new LehoNativeAdEventHandler(mContext, advert);
        }
        if (mListener != null) {
            mListener.onLoadAdSuccess(adverts);
        }
    }

    public void onDestroy() {
        mContext = null;
        mListener = null;
    }

    public interface OnLehoNativeAdvertListener {
        void onLoadAdSuccess(List<NativeAdvert> result);

        void onLoadAdError(Throwable error);
    }
}
