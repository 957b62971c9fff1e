package com.selritra.common.network.volley;

/**
 * 重试策略
 */
public class DefaultRetryPolicy extends com.android.volley.DefaultRetryPolicy {

    /**
     * @param initialTimeoutMs  超时（毫秒）
     * @param maxNumRetries     最多重试次数
     * @param backoffMultiplier 每次重试超时的增长倍数
     */
    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
