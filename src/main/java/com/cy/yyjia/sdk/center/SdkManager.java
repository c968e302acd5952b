/*
 * Public entry point for the host game. Each method passes the call to the single SdkCenter
 * instance and adds no logic of its own, and SdkCenter itself calls back through it for the float
 * view and permission results. Calls must follow SdkCenter's order: set the listeners, call
 * init(Context), then call onCreate with the game activity before login, pay or dialogs. The host
 * must also pass its activity lifecycle calls on. Two methods forward to differently named
 * targets: requestPermission goes to onRequestPermissionsResult and isAuthentication to
 * getAuthentication.
 */
package com.cy.yyjia.sdk.center;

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

public class SdkManager {
    /**
     * Uses the same holder pattern as SdkCenter, so only one instance exists.
     */
    public static SdkManager getInstance() {
        return SdkManager.InstanceHolder.INSTANCE;
    }

    // 初始化
    public void init(Context context) {
        // Call setInitListener before this, because the init request reports through that
        // listener.
        SdkCenter.getInstance().init(context);
    }

    // 登录
    public void login() {
        SdkCenter.getInstance().login();
    }
    // Test模式

    public void test() {
        SdkCenter.getInstance().test();
    }

    // 注销
    public void logout() {
        // A LogoutListener must be set first; it is called on both logout paths.
        SdkCenter.getInstance().logout();
    }

    // 退出游戏
    public void exitGame(Activity activity) {
        // Unbinds and stops the floating-ball service. The ball can return only after another
        // onCreate binds it and an init succeeds.
        SdkCenter.getInstance().exitGame(activity);
    }

    //退出游戏
    public void exitDialog() {
        SdkCenter.getInstance().exitDialog();
    }

    // 提交角色
    public void uploadRole(String serverId, String roleId, String roleName,
                           String level) {
        SdkCenter.getInstance().uploadRole(serverId, roleId, roleName, level);
    }

    // 支付
    public void pay(String server, String role, String goodsId,
                    String goodsName, String money, String cpOrderId, String ext) {
        SdkCenter.getInstance().pay(server, role, goodsId, goodsName, money, cpOrderId, ext);
    }

    // 实名认证
    public void realNameAuthentication() {
        SdkCenter.getInstance().realNameAuthentication();
    }

    // 显示悬浮框
    public void showFloatView(Activity activity) {
        SdkCenter.getInstance().showFloatView(activity);
    }

    // 隐藏悬浮框
    public void hideFloatView(Activity activity) {
        SdkCenter.getInstance().hideFloatView(activity);
    }

    // activity create
    public void onCreate(Activity activity) {
        SdkCenter.getInstance().onCreate(activity);
    }

    // activity
    public void onResume(Activity activity) {
        // Call from the host activity's onResume. The ball appears only when the service is
        // connected, init has succeeded, the ball status is "yes" and the user is logged in.
        SdkCenter.getInstance().onResume(activity);
    }

    // activity
    public void onPause(Activity activity) {
        SdkCenter.getInstance().onPause(activity);
    }

    // activity destroy
    public void onDestroy(Activity activity) {
        // Removes the ball and clears the init flag, but the service stays bound.
        SdkCenter.getInstance().onDestroy(activity);
    }

     // 获取uid
     public String getUid() {
         return SdkCenter.getInstance().getUid();
     }
     // 获取username
     public String getUserName() {
         return SdkCenter.getInstance().getUserName();
     }
     // 获取session
     public String getSessionId() {
         return SdkCenter.getInstance().getSessionId();
     }

     // 获取gameId
     public int getGameId() {
         return SdkCenter.getInstance().getGameId();
     }

     //设置初始化监听
     public void setInitListener(InitListener listener) {
         SdkCenter.getInstance().setInitListener(listener);
     }

     //设置登录监听
     public void setLoginListener(LoginListener listener) {
         SdkCenter.getInstance().setLoginListener(listener);
     }

     //设置注销监听
     public void setLogoutListener(LogoutListener listener) {
         SdkCenter.getInstance().setLogoutListener(listener);
     }

     // 设置扩展功能监听
     public void setExtraListener(ExtraListener listener) {
        SdkCenter.getInstance().setExtraListener(listener);
     }


     //设置退出游戏监听
    public void setExitGameListener(ExitGameListener listener) {
        SdkCenter.getInstance().setExitGameListener(listener);
    }

     //设置支付监听
     public void setPayListener(PayListener listener) {
         SdkCenter.getInstance().setPayListener(listener);
     }

    //设置密码修改成功监听
    public void setChangePasswordListener(ChangePasswordListener listener) {
        SdkCenter.getInstance().setChangePasswordListener(listener);
    }

     // 添加JS
     public void addJavaScript(WebView webView) {
        SdkCenter.getInstance().addJavaScript(webView);
     }

     // 权限请求结果
     public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
        // Pass the host activity's onRequestPermissionsResult here. Only the SDK's own base
        // request code is handled.
        SdkCenter.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
     }

     public ConfigInfo getConfigInfo(){
        // Null before the first init.
        return SdkCenter.getInstance().getConfigInfo();
     }

    public void setDebug(boolean debug){
        SdkCenter.getInstance().setDebug(debug);
    }

    public boolean isAuthentication() {
        // The value comes from SPModel, looked up with the current stored user name.
        return SdkCenter.getInstance().getAuthentication();
    }

    public String getRealName() {
        return SdkCenter.getInstance().getRealName();
    }

    public String getIDCard() {
        return SdkCenter.getInstance().getIDCard();
    }
    public String getAge() {
        return SdkCenter.getInstance().getAge();
    }

    private static final class InstanceHolder {
        private static final SdkManager INSTANCE = new SdkManager();
    }
}
