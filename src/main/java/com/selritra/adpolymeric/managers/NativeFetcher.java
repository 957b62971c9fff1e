/*
 * Runs one native ad per configured platform for a source at the same time, and exposes only the
 * one at the head of fetchTasks to the caller. Tasks are built in the order of the source's index
 * list in the shared queue, so the head starts as the highest-priority platform. Every task's
 * callbacks arrive here, but only those from the current head reach lpNativeAdListener. A refresh
 * event from the head's platform rotates the list and serves the new head's already loaded refs,
 * so the caller changes platform without waiting for a new request.
 */
package com.selritra.adpolymeric.managers;

import android.content.Context;
import android.util.SparseArray;

import com.selritra.adpolymeric.adevent.LpAdEvent;
import com.selritra.adpolymeric.adevent.LpAdEventListener;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.pi.POPlatform;
import com.selritra.adpolymeric.pi.ads.LpNativeAdDataRef;
import com.selritra.adpolymeric.pi.ads.LpNativeAdListener;
import com.selritra.adpolymeric.pi.ads.nativer.LpNativeAd;

import java.util.LinkedList;
import java.util.List;

class NativeFetcher implements LpNativeAd, LpAdEventListener, NativeFetchTask.Callbacks {
    Context context;
    LpNativeAdListener lpNativeAdListener;
    List<POPlatform> platforms;
    int source;
    /**
     * PM fills the list for this source just before construction. makeDelegate reads it only once,
     * so later recalculations don't reorder existing tasks.
     */
    SparseArray<LinkedList<Integer>> queue;
    LinkedList<NativeFetchTask> fetchTasks;

    NativeFetcher(Context context, int source, LpNativeAdListener lpNativeAdListener, List<POPlatform> platforms, SparseArray<LinkedList<Integer>> queue) {
        this.context = context;
        this.source = source;
        this.lpNativeAdListener = lpNativeAdListener;
        this.platforms = platforms;
        this.queue = queue;
        fetchTasks = new LinkedList<>();
        makeDelegate();
    }

    private void makeDelegate() {
        LinkedList<Integer> indexs = queue.get(source);
        for (int index : indexs) {
            POPlatform platform = Utils.fetchPlatform(platforms, index);
            NativeFetchTask task = new NativeFetchTask(platform, context, source, this);
            // Registering for LpAdEvent lets a refresh raised by the platform's ad reach
            // onEventChanged here.
            task.lpNativeAd.setAdListener(this);
            fetchTasks.offer(task);
        }
    }

    @Override
    public void loadAd(int adCount) {
        // When no platform is configured, the requested count itself is reported as the no-ad
        // code.
        if (fetchTasks.isEmpty()) {
            lpNativeAdListener.onNoAd(adCount);
            return;
        }
        // Every task loads, not just the head, so the other tasks have refs ready by the time
        // rotation reaches them.
        for (NativeFetchTask task : fetchTasks) {
            task.lpNativeAd.loadAd(adCount);
        }
    }

    @Override
    public int getPlatformCount() {
        return fetchTasks != null ? fetchTasks.size() : 0;
    }

    @Override
    public void setAdListener(LpAdEventListener lpAdEventListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void fetchRefresh() {
        NativeFetchTask delegate = fetchTasks.peek();
        if (delegate != null) {
            delegate.lpNativeAd.fetchRefresh();
        }
    }

    @Override
    public Platform getPlatform() {
        NativeFetchTask task = fetchTasks.peek();
        return task != null ? task.lpNativeAd.getPlatform() : null;
    }

    @Override
    public void onEventChanged(LpAdEvent event) {
        if (event.event == LpAdEvent.EVENT_REFRESH) {
            if (event.params != null && event.params.length > 0 && event.params[0] instanceof Platform) {
                NativeFetchTask delegate = fetchTasks.peek();
                // Rotate to the next platform's task and hand its loaded ads out as a refresh
                if (delegate.lpNativeAd != null && delegate.poPlatform.platform().equals(event.params[0]) && fetchTasks.size() > 1) {
                    // Example: with tasks [A, B, C] and a refresh naming A's platform, B becomes
                    // the head and B's stored refs go to the listener. The order ends as [B, C,
                    // A]. With a single task, nothing rotates.
                    NativeFetchTask task = fetchTasks.poll();
                    NativeFetchTask newTask = fetchTasks.peek();
                    lpNativeAdListener.onAdRefresh(newTask.lpNativeAdDataRefs);
                    fetchTasks.offer(task);
                }
            }
        }
    }

    @Override
    public void onAdLoaded(NativeFetchTask task, List<LpNativeAdDataRef> LpDataRefs) {
        // Callbacks from any task other than the head are dropped, so the caller only hears about
        // the platform it currently shows. The callbacks below follow the same rule.
        NativeFetchTask delegate = fetchTasks.peek();
        if (task == delegate) {
            lpNativeAdListener.onAdLoaded(LpDataRefs);
        }
    }

    @Override
    public void onAdRefresh(NativeFetchTask task, List<LpNativeAdDataRef> LpDataRefs) {
        NativeFetchTask delegate = fetchTasks.peek();
        if (task == delegate) {
            lpNativeAdListener.onAdRefresh(LpDataRefs);
        }
    }

    @Override
    public void onNoAd(NativeFetchTask task, int code) {
        NativeFetchTask delegate = fetchTasks.peek();
        if (task == delegate) {
            lpNativeAdListener.onNoAd(code);
        }
    }

    @Override
    public void onAdStatusChanged(NativeFetchTask task, LpNativeAdDataRef LpDataRef) {
        NativeFetchTask delegate = fetchTasks.peek();
        if (task == delegate) {
            lpNativeAdListener.onAdStatusChanged(LpDataRef);
        }
    }

    @Override
    public void onAdError(NativeFetchTask task, LpNativeAdDataRef LpDataRef, int code) {
        NativeFetchTask delegate = fetchTasks.peek();
        if (task == delegate) {
            lpNativeAdListener.onAdError(LpDataRef, code);
        }
    }

    @Override
    public void destroy() {
        // After this, fetchTasks is null and getPlatformCount reports zero.
        context = null;
        lpNativeAdListener = null;
        platforms = null;
        fetchTasks.clear();
        fetchTasks = null;
    }
}
