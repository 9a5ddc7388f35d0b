package com.melritix.mytts.utils;

/**
 * Small general helpers.
 */
public final class AndroidUtils {

    private AndroidUtils() {
    }

    /**
     * Returns the value itself, or throws NullPointerException when it is null.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
