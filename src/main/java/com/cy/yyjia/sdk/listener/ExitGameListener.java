/*
 * Callback for the end of an exit request: cancelled or succeeded.
 */
package com.cy.yyjia.sdk.listener;

public interface ExitGameListener {
    void onCancel();

    void onSuccess();
}
