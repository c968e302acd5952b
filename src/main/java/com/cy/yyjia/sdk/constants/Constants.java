/*
 * Static mutable fields hold the registration type identifiers and two flags; until they are
 * assigned, the strings are null and the flags are false.
 */
package com.cy.yyjia.sdk.constants;

/**
 * 服务器开放的登录和注册方式
 */
public class Constants {
    public static String REGISTER_PHONE;
    public static String REGISTER_ACCOUNT;
    public static String REGISTER_TRY;
    public static String REGISTER_WEIXIN;
    public static String REGISTER_QQ;
    public static boolean isCanPhoneRegister;
    public static boolean isCanAccountRegister;
}
