/*
 * Logs errors at error level under one fixed tag.
 */
package com.melritix.mytts.utils;

import android.util.Log;

/**
 * Writes caught errors to the log.
 */
public final class Logger {

    private static final String TAG = "MyTts";

    private Logger() {
    }

    public static void e(Throwable throwable) {
        // String.valueOf turns a null message into the text "null" instead of passing null.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
