/*
 * Receives the outcome of an ad load: data, refreshed data, an error code, or nothing.
 */
package com.selritra.drunbility.advert;

import java.util.List;

public interface AdLoadCallbacks<T> {

    void onAdLoadSuccess(List<T> data);

    void onAdRefresh(List<T> data);

    void onAdLoadError(Object error, int errorCode);

    void onAdLoadEmpty(int platformIgnoreCount);
}
