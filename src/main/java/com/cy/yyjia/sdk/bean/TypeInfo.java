/*
 * Holds one method's identifier string, exposed only through getType.
 */
package com.cy.yyjia.sdk.bean;

/**
 * 登录、分享、支付方式中的一项
 */
public class TypeInfo {
    private String type;

    public String getType() {
        return type;
    }
}
