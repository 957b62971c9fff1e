/*
 * Reports success or failure of an image load for a target and URL.
 */
package com.selritra.mobbdads.common.piimpl.imageloader;

public interface Callbacks {
    void onFetchSuccess(Object target, String url, CacheSnapshot snapshot);
    void onFetchError(Object target, String url, Exception exception);
}
