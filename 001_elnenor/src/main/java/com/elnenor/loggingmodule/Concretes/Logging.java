/*
 * Static wrappers over Android's Log that write every message under the single tag ElneNor. The
 * Throwable form logs the throwable's message together with its stack trace.
 */
package com.elnenor.loggingmodule.Concretes;

import android.util.Log;

public class Logging {
    private static final String TAG = "ElneNor";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }
}
