/*
 * Reports each channel operation's result as a code plus a message or result object; pay instead
 * takes a variable list of strings.
 */
package com.pelmetia.sdk.open;

/**
 * 渠道结果的回调
 */
public interface ICallBack {
    void initSdk(String msg, int code);

    void login(Object obj, int code);

    void logout(String msg, int code);

    void exit(String msg, int code);

    void switchAccount(Object obj, int code);

    void showFloatWindow(String msg, int code);

    void pay(int code, String... params);

    void submitRoleInfo(String msg, int code);
}
