/*
 * Holds one mutable static string that is shared across the whole process.
 */
package com.cy.yyjia.sdk.constants;

public class Config {
    /** 媒介应用包名，init时从meta-data读取 */
    public static String MEDIATOR_SDK_PACKAGE_NAME;
}
