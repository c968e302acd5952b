/*
 * Thin wrappers over Android's Log for info and error messages, with an optional throwable whose
 * stack trace Log records.
 */
package com.pelmetia.sdk.core.utils;

import android.util.Log;

public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
