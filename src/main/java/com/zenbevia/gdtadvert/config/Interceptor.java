/*
 * Veto hook: returning true blocks the ad wrapper passed in.
 */
package com.zenbevia.gdtadvert.config;

public interface Interceptor {
    boolean intercepte(Object object);
}
