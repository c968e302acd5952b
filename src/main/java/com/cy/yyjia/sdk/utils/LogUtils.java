/*
 * Writes debug and error lines under one tag, but only while at least one of the two switches
 * below is on.
 */
package com.cy.yyjia.sdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "yyjsdk";
    /** 清单 debug_logcat 为1时打开 */
    public static boolean showBack = false;
    /** setDebug 打开 */
    public static boolean sDebug = false;

    public static void D(String msg) {
        if (showBack || sDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void E(String msg) {
        if (showBack || sDebug) {
            Log.e(TAG, msg);
        }
    }
}
