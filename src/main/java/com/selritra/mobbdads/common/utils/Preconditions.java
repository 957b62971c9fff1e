/*
 * Static guards that throw NullPointerException, IllegalArgumentException or IllegalStateException
 * when a check fails, and otherwise return quietly.
 */
package com.selritra.mobbdads.common.utils;

/**
 * Argument and state checks: each throws the matching runtime exception when its condition fails.
 */
public class Preconditions {

    private Preconditions() {
        throw new AssertionError("no instance!");
    }

    /**
     * Returns the argument unchanged, so the check can sit inline in an assignment.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * The message becomes the exception's detail message. The caller builds it even when the check
     * passes.
     */
    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Same as the overload above, but with the message as the detail.
     */
    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
