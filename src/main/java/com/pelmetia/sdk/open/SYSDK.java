/*
 * Lazily created singleton that the game calls; each method forwards to the one ThirdApi adapter
 * it holds. initSdk stores the activity as the context that ConfigInfo reads, so it must run
 * before the first HTTP request. onCreate records the activity that getActivity returns. The
 * game's ISdkResultListener and the shared CallBack are kept here for other classes to fetch.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.third.ThirdApi;

/**
 * 聚合SDK入口：游戏的每个调用交给渠道接口，结果经CallBack回到游戏的监听
 */
public class SYSDK {
    /**
     * Created on the first getInstance call; synchronized keeps that to a single instance.
     */
    private static SYSDK instance;

    /** initSdk传入的上下文 */
    public Context context;
    private Activity activity;
    /**
     * Built together with the singleton, so the adapter exists before initSdk forwards to it.
     */
    private final ISYApi thirdApi = new ThirdApi();
    private final CallBack callBack = new CallBack();
    /**
     * Null until setSdkResultListener is called.
     */
    private ISdkResultListener sdkResultListener;

    private SYSDK() {
    }

    public static synchronized SYSDK getInstance() {
        if (instance == null) {
            instance = new SYSDK();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * logout, switchAccount and some lifecycle events have no wrapper here. They are reached
     * through this adapter directly, as the tests do.
     */
    public ISYApi getThirdApi() {
        return thirdApi;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public ISdkResultListener getSDKListener() {
        return sdkResultListener;
    }

    public void setSdkResultListener(ISdkResultListener listener) {
        this.sdkResultListener = listener;
    }

    /**
     * The flag is accepted for the caller's sake; nothing here reads it.
     */
    public void initSdk(Activity activity, boolean flag) {
        // Set before forwarding, so requests started during the channel's init already find a
        // context for reading configuration.
        this.context = activity;
        thirdApi.initSdk(activity);
    }

    public void login(Activity activity) {
        thirdApi.login(activity);
    }

    public void exit(Activity activity) {
        thirdApi.exit(activity);
    }

    public void pay(SYOrderInfo orderInfo, Activity activity) {
        thirdApi.pay(orderInfo, activity);
    }

    public void submitRoleInfo(SYRoleInfo roleInfo, Activity activity) {
        thirdApi.submitRoleInfo(roleInfo, activity);
    }

    public void showFloatWindow(Activity activity) {
        thirdApi.showFloatWindow(activity);
    }

    public void onCreate(Activity activity) {
        // Recorded before forwarding, so getActivity already returns this activity during the
        // channel's onCreate.
        this.activity = activity;
        thirdApi.onCreate(activity);
    }

    public void onStart(Activity activity) {
        thirdApi.onStart(activity);
    }

    public void onResume(Activity activity) {
        thirdApi.onResume(activity);
    }

    public void onRestart(Activity activity) {
        thirdApi.onRestart(activity);
    }

    public void onPause(Activity activity) {
        thirdApi.onPause(activity);
    }

    public void onStop(Activity activity) {
        thirdApi.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        thirdApi.onDestroy(activity);
    }

    public void onBackPressed(Activity activity) {
        thirdApi.onBackPressed(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        thirdApi.onActivityResult(activity, requestCode, resultCode, data);
    }
}
