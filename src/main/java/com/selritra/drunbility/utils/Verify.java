package com.selritra.drunbility.utils;

import com.facebook.common.internal.Preconditions;

/**
 * Argument, state and null checks. Each check hands off to Fresco's {@link Preconditions}: a
 * failed check throws NullPointerException, IllegalArgumentException or IllegalStateException,
 * with the message when one is given.
 */
public final class Verify {

    public static <T> T checkNotNull(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static <T> T checkNotNull(T reference, String message) {
        return Preconditions.checkNotNull(reference, message);
    }

    public static void checkArgument(boolean expression) {
        Preconditions.checkArgument(expression);
    }

    public static void checkArgument(boolean expression, String message) {
        Preconditions.checkArgument(expression, message);
    }

    public static void checkState(boolean expression, String message) {
        Preconditions.checkState(expression, message);
    }

    private Verify() {
        throw new AssertionError("no instance!");
    }
}
