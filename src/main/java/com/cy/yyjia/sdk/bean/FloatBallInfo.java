/*
 * Carries the floating-ball setting behind a single read-only getter.
 */
package com.cy.yyjia.sdk.bean;

public class FloatBallInfo {
    /** yes：显示悬浮球 */
    private String status;

    public String getStatus() {
        return status;
    }
}
