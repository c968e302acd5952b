/*
 * Listener type with no methods, accepted by setExtraListener.
 */
package com.cy.yyjia.sdk.listener;

public interface ExtraListener {
}
