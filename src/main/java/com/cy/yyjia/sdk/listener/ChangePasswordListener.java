/*
 * Callback told when a password change succeeds.
 */
package com.cy.yyjia.sdk.listener;

public interface ChangePasswordListener {
    void onSuccess();
}
