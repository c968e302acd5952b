/*
 * Creates the SYSDK singleton as soon as the application process starts.
 */
package com.pelmetia.sdk.core;

import android.app.Application;

import com.pelmetia.sdk.open.SYSDK;

public class SYApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // SDK初始化
        SYSDK.getInstance();
    }
}
