/*
 * Callback for a login attempt: cancelled, failed with a message, or succeeded.
 */
package com.cy.yyjia.sdk.listener;

public interface LoginListener {
    void onCancel();

    void onError(String msg);

    void onSuccess();
}
