/*
 * Callback for SDK start-up: success, or failure with a message.
 */
package com.cy.yyjia.sdk.listener;

public interface InitListener {
    void onError(String msg);

    void onSuccess();
}
