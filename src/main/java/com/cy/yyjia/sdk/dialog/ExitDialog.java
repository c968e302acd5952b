/*
 * Asks for confirmation before leaving the game, using an AlertDialog that is built anew on each
 * show call. Confirming calls SdkManager.exitGame on the activity and then tells the exit listener
 * onSuccess. Cancelling tells it onCancel and does nothing else. The class keeps no state between
 * calls.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.utils.ResourceUtils;

/**
 * 退出确认
 */
public class ExitDialog {

    public void show(final Activity activity) {
        // Being non-cancelable, the dialog cannot be closed by back or by an outside touch; it
        // closes only through one of its buttons.
        new AlertDialog.Builder(activity)
                .setTitle(ResourceUtils.getStringByString(activity, "yyj_sdk_exit_title"))
                .setMessage(ResourceUtils.getStringByString(activity, "yyj_sdk_exit_message"))
                .setCancelable(false)
                .setPositiveButton(ResourceUtils.getStringByString(activity, "yyj_sdk_confirm"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The listener hears onSuccess only after exitGame returns.
                                SdkManager.getInstance().exitGame(activity);
                                SdkCenter.getInstance().getExitGameListener().onSuccess();
                            }
                        })
                .setNegativeButton(ResourceUtils.getStringByString(activity, "yyj_sdk_cancel"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SdkCenter.getInstance().getExitGameListener().onCancel();
                            }
                        })
                .show();
    }
}
