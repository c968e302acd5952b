/*
 * Callback for a logout attempt: cancelled, failed or succeeded, with no details.
 */
package com.cy.yyjia.sdk.listener;

public interface LogoutListener {
    void onCancel();

    void onError();

    void onSuccess();
}
