/*
 * Static argument checks built on java.util.Objects and IllegalArgumentException. Each
 * checkNotNull returns its argument, so a check can sit inline in an assignment.
 */
package com.selritra.lehopay.utils;

import java.util.Objects;

/**
 * 参数校验：失败时抛出 NullPointerException 或 IllegalArgumentException。
 */
public final class Verify {

    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }

    public static <T> T checkNotNull(T reference, String message) {
        return Objects.requireNonNull(reference, message);
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    private Verify() {
        throw new AssertionError("no instance!");
    }
}
