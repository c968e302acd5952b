/*
 * Keeps the activity passed in for use by the page-facing object.
 */
package com.cy.yyjia.sdk.js;

import android.app.Activity;

/**
 * 网页中以 "SDK" 访问的对象
 */
public class SdkJs {
    private final Activity mActivity;

    public SdkJs(Activity activity) {
        mActivity = activity;
    }
}
