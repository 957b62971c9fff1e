/*
 * Banner ad that forwards to a platform-specific banner chosen by rotating through a shared
 * per-source queue. Each delegate is built from the platform picked at the queue head, with that
 * platform's extra for the source as the ad id. The fetcher registers itself as the delegate's
 * event listener. On EVENT_REFRESH it destroys the current delegate and builds the next one, so
 * repeated refreshes cycle through the queued platforms. Calls made while no delegate exists do
 * nothing.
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
import com.selritra.adpolymeric.pi.ads.banner.LpBannerAd;

import java.util.LinkedList;
import java.util.List;

/**
 * banner广告管理
 */

class BannerFetcher implements LpBannerAd, LpAdEventListener {
    Activity activity;
    int source;
    ViewGroup container;
    LpAdListener lpAdListener;
    List<POPlatform> platforms;
    /**
     * Map from source code to a queue of platform entries. It is passed in rather than created
     * here, so rotations made here are seen by every other holder of the same map.
     */
    SparseArray<LinkedList<Integer>> queue;
    LpBannerAd delegate;

    BannerFetcher(Activity activity,
                  int source,
                  ViewGroup container,
                  LpAdListener lpAdListener,
                  List<POPlatform> platforms,
                  SparseArray<LinkedList<Integer>> queue) {
        this.activity = activity;
        this.source = source;
        this.container = container;
        this.lpAdListener = lpAdListener;
        this.platforms = platforms;
        this.queue = queue;
        makeDelegate();
    }

    private void makeDelegate() {
        if (delegate != null) {
            delegate.destroy();
            delegate = null;
        }

        // Takes the head and re-adds it at the tail below, rotating the queue. With entries [0,
        // 1], this call uses 0 and leaves [1, 0]; the next call uses 1 and leaves [0, 1].
        Integer result = queue.get(source).poll();
        POPlatform platform = Utils.fetchPlatform(platforms, result);
        if (platform != null) {
            Config config = platform.config();
            delegate = platform.makeBannerAd(activity, config.get(source), container, lpAdListener);
            // Routes the delegate's events to onEventChanged on this fetcher.
            delegate.setAdListener(this);
            delegate.loadAd();
        }
        queue.get(source).offer(result);
    }

    @Override
    public void loadAd() {
        if (delegate != null) {
            delegate.loadAd();
        }
    }

    @Override
    public void setRefresh(int refreshTime) {
        if (delegate != null) {
            delegate.setRefresh(refreshTime);
        }
    }

    @Override
    public void setRollAnimation(int refreshTime) {
        if (delegate != null) {
            delegate.setRollAnimation(refreshTime);
        }
    }

    @Override
    public void setShowCloseButton(boolean showCloseBtn) {
        if (delegate != null) {
            delegate.setShowCloseButton(showCloseBtn);
        }
    }
    @Override
    public void setAdListener(LpAdEventListener lpAdEventListener) {
        // Refused because the fetcher itself is the delegate's listener.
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
    public void destroy() {
        if (delegate != null) {
            delegate.destroy();
        }
        delegate = null;
        activity = null;
        container = null;
        lpAdListener = null;
    }

    @Override
    public void onEventChanged(LpAdEvent event) {
        if (event.event == LpAdEvent.EVENT_REFRESH) {
            makeDelegate();
        }
    }
}
