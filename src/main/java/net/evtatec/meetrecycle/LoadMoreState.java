/*
 * Lists the four states a load-more request can be in.
 */
package net.evtatec.meetrecycle;

/**
 * 加载更多的状态
 */
public enum LoadMoreState {
    LOADING, COMPLETE, LOAD_ERROR, NO_DATA
}
