// Stand-in for the maker's utility library: rounding to the nearest integer.
package com.bralevo.utils;

public final class MathUtils {

    private MathUtils() {
    }

    public static int round(float value) {
        return Math.round(value);
    }

    public static long round(double value) {
        return Math.round(value);
    }
}
