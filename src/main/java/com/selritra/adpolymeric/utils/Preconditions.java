/*
 * Static argument checks that throw unchecked exceptions: IllegalArgumentException for a false
 * expression, NullPointerException for a null reference.
 */
package com.selritra.adpolymeric.utils;

/**
 * Argument checks of the ad layer; each throws when its condition fails.
 */
public class Preconditions {

    /**
     * Throwing here stops even reflective construction from producing an instance.
     */
    private Preconditions() {
        throw new AssertionError("no instance!");
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the reference unchanged, so a check can wrap an assignment.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
