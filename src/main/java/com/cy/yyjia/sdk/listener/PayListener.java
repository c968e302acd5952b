/*
 * Callback for a payment: cancelled, failed, or succeeded with a status and the cpOrderId.
 */
package com.cy.yyjia.sdk.listener;

public interface PayListener {
    void onCancel();

    void onError();

    void onSuccess(String status, String cpOrderId);
}
