/*
 * Static checks, each with the given message: NullPointerException for null,
 * IllegalArgumentException for a bad argument, IllegalStateException for a bad state.
 */
package com.selritra.common.network.utils;

/**
 * 参数与状态校验，失败时抛出异常
 */
public class Verify {

    /**
     * Private, so the class is used only statically.
     */
    private Verify() {
    }

    /**
     * Returns the reference, so a check can sit inside an assignment.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
