/*
 * Callbacks a game registers through SYSDK.setSdkResultListener. Each operation has a success and
 * a failure method, and login, account switching and pay also have a cancel method. Login reports
 * only a token, while a switch reports a full SYUserInfo. Pay success and failure carry the game's
 * cpOrderId.
 */
package com.pelmetia.sdk.open;

import com.pelmetia.sdk.core.model.SYUserInfo;

/**
 * 游戏接收SDK结果的监听
 */
public interface ISdkResultListener {
    void onInitSuccess();

    void onInitFailed(String message);

    void onLoginSuccess(String token);

    void onLoginCancel();

    void onLoginFailed(String message);

    void onSwitchAccountSuccess(SYUserInfo userInfo);

    void onSwitchAccountCancel();

    void onSwitchAccountFailed(String message);

    void onLogoutSuccess();

    void onLogoutFailed(String message);

    void onExitSuccess();

    void onExitFailed(String message);

    void onSetRoleInfoSuccess();

    void onSetRoleInfoFailed(String message);

    void onPaySuccess(String message, String cpOrderId, String ext);

    void onPayCancel(String message);

    void onPayFailed(String message, String cpOrderId);
}
