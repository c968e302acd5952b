/*
 * Holds one cookie's name and value, with read-only access.
 */
package com.cy.yyjia.sdk.bean;

public class CookiesInfo {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
