/*
 * Interstitial ad that forwards to a platform-specific interstitial chosen by rotating through a
 * shared per-source queue of platform entries. makeDelegate destroys any current delegate and
 * takes the queue head. It builds that platform's interstitial with the platform's extra for the
 * source as the ad id, subscribes itself to the delegate's events and starts loading. An
 * EVENT_REFRESH from the delegate repeats this with the next entry. Every other method forwards
 * only while a delegate exists.
 */
package com.selritra.adpolymeric.managers;

import android.app.Activity;
import android.util.SparseArray;

import com.selritra.adpolymeric.adevent.LpAdEvent;
import com.selritra.adpolymeric.adevent.LpAdEventListener;
import com.selritra.adpolymeric.configs.Config;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.pi.POPlatform;
import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.interstitial.LpInterstitialAd;

import java.util.LinkedList;
import java.util.List;

/**
 * 插屏广告管理
 */

class InterstitialFetcher implements LpInterstitialAd, LpAdEventListener {
    Activity activity;
    int source;
    LpAdListener lpAdListener;
    List<POPlatform> platforms;
    SparseArray<LinkedList<Integer>> queue;
    LpInterstitialAd delegate;

    /**
     * The constructor already builds the first delegate and starts its load, so a later loadAd
     * call forwards a further load request.
     */
    InterstitialFetcher(Activity activity,
                        int source,
                        LpAdListener lpAdListener,
                        List<POPlatform> platforms,
                        SparseArray<LinkedList<Integer>> queue) {
        this.activity = activity;
        this.source = source;
        this.lpAdListener = lpAdListener;
        this.platforms = platforms;
        this.queue = queue;
        makeDelegate();
    }

    private void makeDelegate() {
        // Releases the previous delegate before the next one is built; on the first call it is
        // still null.
        if (delegate != null) {
            delegate.destroy();
            delegate = null;
        }

        Integer result = queue.get(source).poll();
        POPlatform platform = Utils.fetchPlatform(platforms, result);
        if (platform != null) {
            Config config = platform.config();
            delegate = platform.makeInterstitialAd(activity, config.get(source), lpAdListener);
            delegate.setAdListener(this);
            delegate.loadAd();
        }
        // The entry goes back to the tail even when no platform matched it, so the queue length
        // stays the same and the next refresh moves on.
        queue.get(source).offer(result);
    }

    @Override
    public void show() {
        if (delegate != null) {
            delegate.show();
        }
    }

    @Override
    public void close() {
        if (delegate != null) {
            delegate.close();
        }
    }

    @Override
    public void showAsPopupWindow() {
        if (delegate != null) {
            delegate.showAsPopupWindow();
        }
    }

    @Override
    public void closePopupWindow() {
        if (delegate != null) {
            delegate.closePopupWindow();
        }
    }

    @Override
    public void loadAd() {
        if (delegate != null) {
            delegate.loadAd();
        }
    }

    @Override
    public void showAsPopupWindow(Activity activity) {
        if (delegate != null) {
            delegate.showAsPopupWindow(activity);
        }
    }

    @Override
    public void show(Activity activity) {
        if (delegate != null) {
            delegate.show(activity);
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
    public void destroy() {
        if (delegate != null) {
            delegate.destroy();
        }
        // Fields are cleared so the fetcher keeps no Activity or listener after destroy. Later
        // forwarding calls do nothing because delegate is null.
        delegate = null;
        activity = null;
        lpAdListener = null;
    }

    @Override
    public void onEventChanged(LpAdEvent event) {
        if (event.event == LpAdEvent.EVENT_REFRESH) {
            makeDelegate();
        }
    }
}
