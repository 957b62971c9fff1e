/*
 * Shows a splash ad through one platform at a time, taking platforms round-robin from the source's
 * index list in the shared queue. The constructor builds the first delegate, and calls from the
 * caller pass through to it. A refresh event from the delegate makes the next platform's splash ad
 * and loads it at once. The list is looked up on each rotation, so a recalculation by PM takes
 * effect at the next refresh.
 */
package com.selritra.adpolymeric.managers;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.selritra.adpolymeric.adevent.LpAdEvent;
import com.selritra.adpolymeric.adevent.LpAdEventListener;
import com.selritra.adpolymeric.configs.Config;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.pi.POPlatform;
import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.splash.LpSplashAd;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class SplashFetcher implements LpSplashAd, LpAdEventListener {
    Activity activity;
    ViewGroup container;
    LpAdListener lpAdListener;
    List<POPlatform> platforms;
    int source;
    SparseArray<LinkedList<Integer>> queue;
    LpSplashAd delegate;
    int fetchTimeout;
    TimeUnit fetchUnit;

    SplashFetcher(Activity activity, int source, ViewGroup container, LpAdListener LpAdListener, List<POPlatform> platforms, SparseArray<LinkedList<Integer>> queue) {
        this.activity = activity;
        this.source = source;
        this.container = container;
        this.lpAdListener = LpAdListener;
        this.platforms = platforms;
        this.queue = queue;
        makeDelegate();
    }

    private void makeDelegate() {
        if (delegate != null) {
            delegate = null;
        }
        // Take the next platform index and put it back at the end of the queue
        Integer index = queue.get(source).poll();
        // If the index lies outside the platform list, the delegate stays null. loadAd,
        // fetchRefresh and getPlatform then do nothing or return null until the next rotation.
        POPlatform platform = Utils.fetchPlatform(platforms, index);
        if (platform != null) {
            Config config = platform.config();
            delegate = platform.makeSplashAd(activity, config.get(source), container, lpAdListener);
            delegate.setAdListener(this);
            // fetchUnit stays null until setFetchDuration runs, which tells an unset timeout apart
            // from a zero one.
            if (fetchUnit != null) {
                delegate.setFetchDuration(fetchTimeout, fetchUnit);
            }
        }
        // Example: with [2, 0, 1], this call uses platform 2 and leaves [0, 1, 2]; the next
        // refresh then uses platform 0.
        queue.get(source).offer(index);
    }

    @Override
    public void loadAd() {
        if (delegate != null) {
            delegate.loadAd();
        }
    }

    @Override
    public void setFetchDuration(int timeout, TimeUnit unit) {
        // The timeout is kept, so a delegate created by a later rotation also gets it.
        fetchTimeout = timeout;
        fetchUnit = unit;
        if (delegate != null) {
            delegate.setFetchDuration(timeout, unit);
        }
    }

    @Override
    public void setAdListener(LpAdEventListener lpAdEventListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void fetchRefresh() {
        if (delegate != null) {
            delegate.fetchRefresh();
        }
    }

    @Override
    public Platform getPlatform() {
        return delegate != null ? delegate.getPlatform() : null;
    }

    @Override
    public void onEventChanged(LpAdEvent event) {
        if (event.event == LpAdEvent.EVENT_REFRESH) {
            makeDelegate();
            loadAd();
        }
    }
}
