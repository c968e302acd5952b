/*
 * Keeps at most one ProgressDialog in a static field: starting closes any earlier dialog first,
 * and stopping dismisses the current one and clears the field.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.cy.yyjia.sdk.utils.ResourceUtils;

/**
 * 等待框
 */
public class LoadingDialog {
    private static ProgressDialog sDialog;

    public static void startDialog(Activity activity) {
        // This call means two starts in a row leave one dialog on screen, not two.
        stopDialog();
        sDialog = new ProgressDialog(activity);
        sDialog.setMessage(ResourceUtils.getStringByString(activity, "yyj_sdk_loading"));
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void stopDialog() {
        if (sDialog != null) {
            try {
                sDialog.dismiss();
            } catch (RuntimeException e) {
                // its window went with its activity
            }
            // The field is cleared even when dismiss throws, so a second stop does nothing.
            sDialog = null;
        }
    }
}
