/*
 * Map from ad source code to an integer ratio, which falls back to RATIO_DEFAULT for sources never
 * configured.
 */
package com.selritra.adpolymeric.configs;

import android.support.annotation.IntRange;
import android.util.SparseIntArray;

import com.selritra.adpolymeric.utils.MathUtils;

/**
 * 广告方比例控制
 * 0 ~ 100
 */


public class RatioConfig {
    public static final int RATIO_DEFAULT = 50;

    public static final int RATIO_MAX = 100;

    public static final int RATIO_MIN = 0;

    private final SparseIntArray ratios;

    public RatioConfig() {
        ratios = new SparseIntArray();
    }

    /**
     * 广告比例
     * @param source 广告类型
     * @param ratio 比例 0 ~ 100
     */
    public RatioConfig config(@IntRange(from = 0, to = Integer.MAX_VALUE) int source, @IntRange(from = RATIO_MIN, to = RATIO_MAX) int ratio) {
        // The IntRange annotations are lint hints only, and the value is stored unchanged, so a
        // ratio of 150 is kept.
        ratios.put(source, ratio);
        return this;
    }

    /**
     * 获取广告比例
     * @param source 广告类型
     * @return 比例 0 ~ 100
     */
    public int get(int source) {
        // indexOfKey tells an absent source apart from one stored as 0. A plain get returns 0 for
        // both, while this returns 50 for the absent one.
        return ratios.indexOfKey(source) >= 0 ? ratios.get(source) : RATIO_DEFAULT;
    }

    public boolean checkRatio(int source) {
        return MathUtils.interval(get(source), RATIO_MAX, RATIO_MIN);
    }
}
