package com.selritra.drunbility.adapter;

/**
 * Hooks an adapter receives when its list is refreshed or asks for more.
 */
public interface AdapterStatus {
    /**
     * Data refresh.
     */
    void onDataRefresh();
    /**
     * Request load more data.
     */
    void onDataLoadMore();
}
