/*
 * Declares everything a game calls on the SDK: init and login state, account getters, a listener
 * setter for each kind of outcome, role upload, payment, real-name checks, exit handling and
 * WebView scripting. Every value goes in as text or an Activity, and results come back only
 * through the listeners that have been set.
 */
package com.cy.yyjia.sdk.interfaces;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.cy.yyjia.sdk.constants.ConfigInfo;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.ExtraListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

/**
 * SDK对外的全部功能
 */
public interface SdkListener {
    void init(Context context);

    void login();

    void logout();

    void showFloatView(Activity activity);

    void hideFloatView(Activity activity);

    /**
     * The onCreate to onDestroy methods are named after the activity lifecycle callbacks and take
     * the activity itself.
     */
    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    String getUid();

    String getUserName();

    String getSessionId();

    int getGameId();

    void setInitListener(InitListener listener);

    void setLoginListener(LoginListener listener);

    void setLogoutListener(LogoutListener listener);

    void setExitGameListener(ExitGameListener listener);

    void setChangePasswordListener(ChangePasswordListener listener);

    void setPayListener(PayListener listener);

    void setExtraListener(ExtraListener listener);

    void addJavaScript(WebView webView);

    void uploadRole(String serverId, String roleId, String roleName, String level);

    /**
     * Every payment value, money included, is passed as text.
     */
    void pay(String server, String role, String goodsId, String goodsName, String money, String cpOrderId, String ext);

    void realNameAuthentication();

    void exitGame(Activity activity);

    void exitDialog();

    /**
     * Takes the same three arguments as an activity's permission-result callback.
     */
    void requestPermission(int requestCode, String[] permissions, int[] grantResults);

    ConfigInfo getConfigInfo();

    void test();

    void setDebug(boolean debug);
}
