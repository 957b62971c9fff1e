package com.android.internal.util;

/** Stand-in for the hidden Android interface that Fresco 0.x calls; android-all 15 no longer has it. */
public interface Predicate<T> {
    boolean apply(T t);
}
