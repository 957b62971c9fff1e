package com.tellario.authorization.utils;

public class AssertUtils {

    /**
     * Throws a RuntimeException with the message when the condition does not hold.
     */
    public static void assertRuntime(boolean condition, String message) {
        if (!condition) {
            throw new RuntimeException(message);
        }
    }
}
