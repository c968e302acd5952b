/*
 * Contract a channel adapter fulfils for the aggregator. It covers the account and payment calls
 * (init, login, logout, switch account, pay, role submission, float window, exit), plus activity
 * lifecycle, permission, intent and result events the host forwards. SYSDK holds one
 * implementation, ThirdApi, and routes the game's calls to it. Each method takes the activity or
 * context it acts on.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;

/**
 * 渠道接口，由渠道的适配类实现
 */
public interface ISYApi {
    void initSdk(Context context);

    void login(Activity activity);

    void logout(Activity activity);

    void pay(SYOrderInfo syOrderInfo, Activity activity);

    void submitRoleInfo(SYRoleInfo syRoleInfo, Activity activity);

    void showFloatWindow(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onNewIntent(Activity activity, Intent intent);

    void exit(Activity activity);

    void switchAccount(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    void onBackPressed(Activity activity);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);
}
