/*
 * Static helpers shared by PM and the fetchers. They build each source's platform order from a
 * random draw against the configured ratios, recompute every known source, look up platforms
 * within bounds, and check interceptors.
 */
package com.selritra.adpolymeric.managers;

import android.util.SparseArray;

import com.selritra.adpolymeric.configs.Config;
import com.selritra.adpolymeric.configs.Interceptor;
import com.selritra.adpolymeric.configs.RatioConfig;
import com.selritra.adpolymeric.pi.POPlatform;
import com.selritra.mobbdads.common.utils.BDLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

class Utils {
    static final Random random = new Random();

    static LinkedList<Integer> makeIntQueue() {
        return new LinkedList<>();
    }

    static void calculateRatio(List<POPlatform> platforms, int source, SparseArray<LinkedList<Integer>> queue) {
        // One draw per call, shared by all platforms, in the range 0 to RATIO_MAX inclusive.
        int ap = random.nextInt(RatioConfig.RATIO_MAX + 1);
        LinkedList<Integer> intQueue = makeIntQueue();
        LinkedList<Integer> queueBackup = makeIntQueue();
        for (int i = 0, size = platforms.size(); i < size; i++) {
            POPlatform platform = platforms.get(i);
            Config config = platform.config();
            RatioConfig ratioConfig = config.ratioConfig();
            int ratio = ratioConfig.get(source);
            // A platform whose ratio exceeds the draw goes to the front, with later such platforms
            // ahead of earlier ones. Others go to the back, and platforms failing the check or
            // with a zero ratio are left out. Example: with ratios 30, 0 and 70, each passing the
            // check, and a draw of 50, the result is [2, 0].
            if (ratioConfig.checkRatio(source) && ratio > 0) {
                if (ap < ratioConfig.get(source)) {
                    intQueue.add(0, i);
                } else {
                    intQueue.add(i);
                }
            } else {
                BDLog.e("calculateRatio config empty ratio:" + ratio);
            }
            queueBackup.add(0, i);
        }
        // If no platform qualified, every index is used, in reverse order.
        if (intQueue.isEmpty()) {
            intQueue.addAll(queueBackup);
        }
        queue.put(source, intQueue);
    }

    static void notifyRatioChanged(List<POPlatform> platforms, SparseArray<LinkedList<Integer>> queue) {
        for (int i = 0, size = queue.size(); i < size; i++) {
            int source = queue.keyAt(i);
            calculateRatio(platforms, source, queue);
        }
    }

    static POPlatform fetchPlatform(List<POPlatform> platforms, int index) {
        // Returns null for a null list or an index outside it, rather than throwing.
        if (platforms == null || index < 0 || index >= platforms.size()) {
            return null;
        }
        return platforms.get(index);
    }

    static synchronized boolean fetchIntercept(List<Interceptor> interceptors, int source) {
        boolean intercepted = false;
        // The |= operator still calls each interceptor after one has returned true. An empty list
        // means no interception.
        for (Interceptor interceptor : interceptors) {
            intercepted |= interceptor.intercept(source);
        }
        return intercepted;
    }
}
