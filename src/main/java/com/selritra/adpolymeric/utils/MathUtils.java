package com.selritra.adpolymeric.utils;

public class MathUtils {

    private MathUtils() {
        throw new AssertionError("no instance!");
    }

    /**
     * True when value lies in [min, max], both ends included.
     */
    public static boolean interval(int value, int max, int min) {
        return value >= min && value <= max;
    }
}
