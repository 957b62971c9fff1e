/*
 * Callback from the list footer when the end is reached. The app reports back to the given view
 * through performLoadFinish or performLoadError.
 */
package net.evtatec.katanalistview;

public interface OnLoadMoreListener {

    void onLoadMore(KatanaView view);
}
