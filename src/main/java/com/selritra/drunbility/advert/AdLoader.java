/*
 * Contract for a loader that fetches and refreshes ads, reports through AdLoadCallbacks, and is
 * destroyed.
 */
package com.selritra.drunbility.advert;

public interface AdLoader<AD> {

    /**
     * fetch ad
     */
    void loadAd(int hopeReturnCount);

    /**
     * fetch refresh
     */
    void fetchRefresh();

    void setCallbacks(AdLoadCallbacks<AD> callbacks);

    void destroy();
}
