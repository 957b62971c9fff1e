/*
 * Hook that takes an ad source code and returns a boolean verdict.
 */
package com.selritra.adpolymeric.configs;

/**
 * 拦截器
 */

public interface Interceptor {
    boolean intercept(int source);
}
