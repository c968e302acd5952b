/*
 * Acts as the SDK's central singleton, connecting a host game's lifecycle and calls to the SDK.
 * init reads manifest metadata and asks the server for SDK settings; a good reply fills the shared
 * ConfigInfo and sets isInit. onCreate stores the Activity and binds the floating-ball service,
 * whose connection callback keeps the service and initializes it. onResume and onPause route
 * through SdkManager to show or hide the ball, and exit unbinds it. Login, pay, real-name and
 * debug flows open activities or dialogs on the stored Activity, and the listener fields hold the
 * host's callbacks, so init, onCreate and the listener setters must run first.
 */
package com.cy.yyjia.sdk.center;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.webkit.WebView;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.SdkPayActivity;
import com.cy.yyjia.sdk.constants.ConfigInfo;
import com.cy.yyjia.sdk.constants.Globals;
import com.cy.yyjia.sdk.bean.BaseInfo;
import com.cy.yyjia.sdk.bean.FloatBallInfo;
import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.dialog.DebugDialog;
import com.cy.yyjia.sdk.dialog.ExitDialog;
import com.cy.yyjia.sdk.dialog.RealNameDialog;
import com.cy.yyjia.sdk.dialog.SubsidiaryMgrDialog;
import com.cy.yyjia.sdk.http.HttpClient;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.HttpResultModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.floatball.FloatViewService;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.Utils;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.ExtraListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * SdkCenter
 */
public class a {


    /**
     * Set true only when the init reply parses to a non-null SdkInitInfo, and cleared by logout,
     * onDestroy and exit. While it is false, showFloatView never shows the ball.
     */
    public boolean isInit = false;//是否初始化
    /**
     * Activity 上下文
     */
    private Activity mActivity;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * Set to 1 as soon as bindService returns without throwing, before onServiceConnected runs. So
     * 1 means a bind was requested, not that the service is connected; exit sets it back to 0.
     */
    private int isConnectionService = 0;//是否绑定成功 0 不成功 1成功
    /**
     * 修改密码监听
     */
    private ChangePasswordListener mChangePasswordListener;

    /**
     * 初始化监听
     */
    private InitListener mInitListener;
    /**
     * 登录监听
     */
    private LoginListener mLoginListener;
    /**
     * 登出监听
     */
    private LogoutListener mLogoutListener;
    /**
     * 退出监听
     */
    private ExitGameListener mExitGameListener;
    /**
     * 支付监听
     */
    private PayListener mPaylistener;

    /**
     * 其他监听
     */
    private ExtraListener mExtraListener;

    /**
     * SDK 初始化信息
     */
    private SdkInitInfo mSdkInitInfo;

    /**
     * 悬浮窗服务对象
     */
    private FloatViewService mFloatViewService;

    /**
     * 当前 game ID
     */
    private int mGameId;

    /**
     * 渠道ID
     */
    private String mChannelId;


    /**
     * 配置类
     */
    private static ConfigInfo configInfo;

    /**
     * 权限请求码 10002
     */
    private static final int PERMISSION_CODE = 10002;

    /**
     * 是否竖屏
     */
    private boolean mVerticalScreen;
    /**
     * Read from the MEDIATOR_SDK_PACKAGE_NAME metadata in init.
     */
    private String mediatorPkgName;
    /**
     * 基础接口
     */
    private String baseHostName;

    /**
     * 绑定悬浮窗服务
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        // Casts the binder to FloatViewServiceBinder to reach the service instance. It then
        // initializes the service with mActivity, which onCreate sets just before it binds.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mFloatViewService = ((FloatViewService.FloatViewServiceBinder) service).getService();
            LogUtils.D("onServiceConnected");
            mFloatViewService.init(mActivity);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.D("onServiceDisconnected");
            // Clearing the reference lets startService bind again on the next onCreate, and turns
            // hide and destroy calls into no-ops meanwhile.
            mFloatViewService = null;
        }
    };

    /**
     * The holder class is loaded only on the first getInstance call, and JVM class initialization
     * creates the single instance once, even across threads.
     */
    private static final class SingletonHolder {
        private static final a INSTANCE = new a();
    }

    public static a getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Stores the context that the SharedPreferences getters, the service bind and the
        // permission checks use later, then sets up the HTTP client before any request is sent.
        LogUtils.D("init");
        this.mContext = context;
        HttpClient.getInstance().init(mContext);
        try {
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            mGameId = Utils.checkInt(info.metaData.get("ZN_GAME_ID"));
            // A debug_logcat metadata value of 1 turns LogUtils.showBack on; any other value turns
            // it off.
            LogUtils.showBack = Utils.checkInt(info.metaData.get("debug_logcat")) == 1 ? true : false;
            mediatorPkgName = info.metaData.getString("MEDIATOR_SDK_PACKAGE_NAME");
            mChannelId = Utils.getChannelId(mContext, "CHANNEL");
            // Copied into Globals so that other SDK code can read the game and channel IDs without
            // this object.
            Globals.GAME_ID = mGameId;
            Globals.CHANNEL_ID = mChannelId;
            // Sends the settings request. Its success handler writes into configInfo, which the
            // statement below creates.
            requestLoginKeyParam();
            //初始化config信息
            configInfo = new ConfigInfo();

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the game ID, channel, settings request and configInfo
            // are all skipped, so getConfigInfo returns null.
            e.printStackTrace();
        }

    }

    /**
     * Binds only while no service reference is held. BIND_AUTO_CREATE starts the service if it is
     * not already running. A bind that throws is only logged and leaves isConnectionService
     * unchanged.
     */
    private void startService() {
        LogUtils.D("startService");
        LogUtils.D("mContext ===" + mContext);
        if (null == mFloatViewService) {
            try {
                Intent intent = new Intent(mContext, FloatViewService.class);
                mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                isConnectionService = 1;
            } catch (Exception e) {
                LogUtils.D("startService err" + e.toString());
            }
        }
    }

    /**
     * 登录
     */
    public void login() {
        // Uses the Activity stored by onCreate, so onCreate must have run first.
        Intent intent = new Intent(mActivity, LoginActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 登出
     */
    public void logout() {
        // Clears cookies, login status, session and account ID, hides the ball, tells the logout
        // listener and reopens the login screen. isInit is cleared last, so the ball stays hidden
        // until a later init reply succeeds.
        LogUtils.D("logout");
        try {
            Utils.removeAllCookie(mActivity);
            SPModel.setLoginStatus(mActivity, false);
            SdkManager.getInstance().hideFloatView(mActivity);
            SPModel.setCookies(mActivity, "");
            SPModel.setSessionId(mActivity, "");
            SPModel.setAccountId(mActivity, "");
            mLogoutListener.onSuccess();
            getInstance().login();
            isInit = false;
        } catch (Exception e) {
            // If any step above throws, the listener is still told the logout succeeded.
            mLogoutListener.onSuccess();
        }
    }

    /**
     * 显示悬浮窗
     */
    public void showFloatView(Activity activity) {
        LogUtils.D(" showFloatView ");
        if (isConnectionService == 1) {
            // The ball shows only when every check passes: a bind was requested, the service is
            // connected, init succeeded, the server's float-ball status is exactly "yes", and the
            // user is logged in. For example, a status of "no" keeps it hidden.
            if (null != mFloatViewService
                    && isInit
                    && mSdkInitInfo.getBaseInfo().getFloatBallInfo().getStatus().equals("yes")
                    && SPModel.getLoginStatus(activity)) {
                mFloatViewService.showFloat(activity);

            }
        }

    }

    /**
     * 隐藏悬浮窗
     */
    public void hideFloatView(Activity activity) {
        LogUtils.D(" hideFloatView ");
        // Does nothing until the service connects.
        if (null != mFloatViewService) {
            mFloatViewService.hideFloat(activity);
        }
    }




    /**
     * 传入  actvitiy OnCreate
     */
    public void onCreate(Activity activity) {
        LogUtils.D(" sdkCenter onCreate");
        // Must run before login, pay, the dialogs and the service connection, since all of them
        // use the Activity stored here.
        this.mActivity = activity;
        startService();
    }

    /**
     * 传入  actvitiy OnResume
     */
    public void onResume(Activity activity) {
        LogUtils.D(" sdkCenter onResume");
        // Passes the stored Activity to SdkManager, not the argument.
        SdkManager.getInstance().showFloatView(mActivity);
    }

    /**
     * 传入  actvitiy OnPause
     */
    public void onPause(Activity activity) {
        LogUtils.D(" sdkCenter onPause");
        SdkManager.getInstance().hideFloatView(mActivity);
    }

    /**
     * 传入  actvitiy OnDestroy
     */
    public void onDestroy(Activity activity) {
        LogUtils.D(" sdkCenter onDestroy");
        // Removes the ball but keeps the service bound; only exit unbinds it.
        if (null != mFloatViewService) {
            mFloatViewService.destroyFloat(activity);
        }
        isInit = false;
    }

    /**
     * 获取用户ID
     */
    public String getUid() {
        // Reads from SharedPreferences through SPModel with the context from init, so init must
        // have run.
        return SPModel.getAccountId(mContext);
    }


    /**
     * 获取用户名
     */
    public String getUserName() {
        return SPModel.getUserName(mContext);
    }

    /***
     * 获取sessionid
     */
    public String getSessionId() {
        return SPModel.getSessionId(mContext);
    }

    /**
     * 获取当前游戏 ID
     */
    public int getGameId() {
        return mGameId;
    }

    /**
     * 设置初始化监听
     */
    public void setInitListener(InitListener listener) {
        mInitListener = listener;
    }

    /**
     * 设置登录监听
     */
    public void setLoginListener(LoginListener listener) {
        mLoginListener = listener;
    }

    /**
     * 设置登出监听
     */
    public void setLogoutListener(LogoutListener listener) {
        mLogoutListener = listener;
    }

    /**
     * 设置退出监听
     */
    public void setExitGameListener(ExitGameListener exitGameListener) {
        mExitGameListener = exitGameListener;
    }

    /**
     * 设置修改密码监听
     */
    public void setChangePasswordListener(ChangePasswordListener changePasswordListener) {
        mChangePasswordListener = changePasswordListener;
    }

    /**
     * 设置支付监听
     */
    public void setPayListener(PayListener listener) {
        mPaylistener = listener;
    }

    /**
     * 其他监听
     */
    public void setExtraListener(ExtraListener listener) {
        mExtraListener = listener;
    }


    /**
     * 加载sdk js对象
     */
    public void addJavaScript(WebView webview) {
        // Registers an SdkJs built on the stored Activity under the JavaScript name "SDK".
        webview.addJavascriptInterface(new SdkJs(mActivity), "SDK");
    }

    /**
     * Lets other SDK classes fetch the host's callbacks; each returns null if its setter was never
     * called.
     */
    public LoginListener getLoginListener() {
        return mLoginListener;
    }

    public LogoutListener getLogoutListener() {
        return mLogoutListener;
    }

    public ExitGameListener getExitGameListener() {
        return mExitGameListener;
    }

    public PayListener getPayListener() {
        return mPaylistener;
    }

    public ChangePasswordListener getChangePasswordListener() {
        return mChangePasswordListener;
    }



    /**
     * 请求基础权限并显示辅助弹窗
     */
    public void showSubsidiaryView() {
        // The dialog opens straight away, without waiting for the permission result.
        requestBasePermission();
        SubsidiaryMgrDialog dialog = new SubsidiaryMgrDialog();
        dialog.showDialog(mActivity);
    }

    public void requestBasePermission() {
        // Runtime permissions exist only from API 23 (M) upward; on lower versions nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
            if (!checkPermission(permissions)) {
                // PERMISSION_CODE tags the request so that onRequestPermissionsResult can match
                // the reply.
                mActivity.requestPermissions(permissions, PERMISSION_CODE);
            }
        }
    }

    public boolean checkPermission(String[] permissions) {

        // Returns false at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> mPermissionList = new ArrayList<String>();
        List<String> mDeniedPermission = new ArrayList<String>();
        if (requestCode == PERMISSION_CODE) {
            // permissions and grantResults are parallel arrays, so index i pairs each name with
            // its result. Other request codes leave both lists empty.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                } else {
                    mDeniedPermission.add(permissions[i]);
                }
            }
        }
    }

    /**
     * SDK初始化
     */
    private void requestLoginKeyParam() {
        LogUtils.D("---requestLoginKeyParam----");
        HttpModel.initSDK(mContext, new CodeDataResult() {
            @Override
            public void onSuccess(String response) {
                // If the reply cannot be parsed, a server-data error string goes to the init
                // listener, isInit stays unchanged and configInfo is not touched.
                mSdkInitInfo = HttpResultModel.parseSdkInitResult(response);
                if (mSdkInitInfo == null) {
                    mInitListener.onError(ResourceUtils.getStringByString(
                            mActivity, "yyj_sdk_return_data_error_from_server"));
                    return;
                }
                isInit = true;
                BaseInfo baseInfo = mSdkInitInfo.getBaseInfo();
                FloatBallInfo floatBallInfo = baseInfo.getFloatBallInfo();
                // Copies the server settings into configInfo, which getConfigInfo exposes to the
                // rest of the SDK.
                configInfo.setMobileAreaList(mSdkInitInfo.getMobileAreas());
                configInfo.setFloatBall(floatBallInfo);
                configInfo.setLoginTypeList(mSdkInitInfo.getLoginTypes());
                configInfo.setShareTypeList(mSdkInitInfo.getShareTypes());

                configInfo.setPayTypeList(mSdkInitInfo.getPayTypes());


                configInfo.setQuickRes(baseInfo.getQuickReg());
                configInfo.setAutoPass(baseInfo.getAutoPass());
                configInfo.setNotice(baseInfo.getNotice());
                configInfo.setBindPhone(baseInfo.getBindPhone());

                // realNameAuthentication reads this value: any non-null value other than "no"
                // enables the real-name dialog.
                configInfo.setBindAuthentication(baseInfo.getBindAuthentication());

                configInfo.setAgreement(mSdkInitInfo.getAgreement());
                configInfo.setPrivacyPolicy(mSdkInitInfo.getPrivacyPolicy());

                configInfo.setNoticeUrl(baseInfo.getNoticeUrl());
                // The listener is notified only after configInfo is fully filled.
                mInitListener.onSuccess();
            }

            @Override
            public void onError(int code, String error, Exception e) {
                // Shows the error as a toast and forwards it to the init listener; isInit keeps
                // its previous value.
                ToastUtils.showShortToast(mActivity, error);
                mInitListener.onError(error);
            }
        });
    }



    /**
     * 上传角色信息
     */
    public void uploadRole(String roleId, String roleName, String roleLevel, String serverId) {
        // Sends the stored uid and account ID with the role fields. Success is ignored and an
        // error is only shown as a toast.
        HttpModel.uploadRole(mActivity, SPModel.getUid(mActivity), SPModel.getAccountId(mActivity),
                roleId, roleName, roleLevel, serverId, new CodeMsgResult() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onError(int code, String error, Exception e) {
                        ToastUtils.showShortToast(mActivity, error);
                    }
                });
    }

    /**
     * 支付
     */
    public void pay(String serverId, String roleId, String goodsId, String goodsName, String money, String cpOrderId, String extra) {
        PayInfo payInfo = new PayInfo();
        payInfo.setServer(serverId);
        payInfo.setRole(roleId);
        payInfo.setGoodsId(goodsId);
        payInfo.setGoodsName(goodsName);
        payInfo.setMoney(money);
        payInfo.setCpOrderId(cpOrderId);
        payInfo.setExt(extra);
        Intent intent = new Intent(mActivity, SdkPayActivity.class);
        // The order details travel to SdkPayActivity as the "PAY_INFO" extra, with money kept as a
        // string; PayInfo must therefore be Parcelable or Serializable.
        intent.putExtra("PAY_INFO", payInfo);
        mActivity.startActivity(intent);

    }

    /**
     * 实名认证
     */
    public void realNameAuthentication() {
        // When logged out, shows the "login first" string. When logged in, a null or "no"
        // authentication setting means nothing is shown.
        if (SPModel.getLoginStatus(mActivity)) {
            if (getInstance().getConfigInfo().getBindAuthentication() != null && !getInstance().getConfigInfo().getBindAuthentication().equals("no")) {
                RealNameDialog dialog = new RealNameDialog();
                dialog.showDialog(mActivity);
            }
        } else {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_login_first"));
        }
    }




    /**
     * 退出游戏
     */
    public void exitGame(Activity fromActivity) {
        LogUtils.D("exitGame");
        // Forwards straight to exit; the confirmation dialog is exitDialog's job.
        exit(fromActivity);
    }

    /**
     * 显示退出弹窗
     */
    public void exitDialog() {
        LogUtils.D("exitDialog");
        ExitDialog dialog = new ExitDialog();
        dialog.show(mActivity);
    }


    private void exit(Activity fromActivity) {
        LogUtils.D("exit");
        try {

            // Both branches unbind and reset isConnectionService, but only the first destroys the
            // ball and stops the service. unbindService throws IllegalArgumentException when
            // nothing is bound, for example on a second exit. That exception is logged here, and
            // isInit is then not cleared.
            if (null != mFloatViewService) {
                LogUtils.D("exit222");
                mFloatViewService.destroyFloat(fromActivity);
                mFloatViewService.stopSelf();
                mFloatViewService = null;
                mContext.unbindService(mServiceConnection);
                isConnectionService = 0;
            } else {
                LogUtils.D("exit3333");
                mFloatViewService = null;
                mContext.unbindService(mServiceConnection);
                isConnectionService = 0;
            }
            isInit = false;
        } catch (Exception e) {
            LogUtils.D("exit:" + e.toString());
        }

    }




    /**
     * 系统权限请求回调
     *
     */
    public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to SdkManager; onRequestPermissionsResult is not called from here.
        SdkManager.getInstance().requestPermission(requestCode, permissions, grantResults);
    }

    //获取config 信息
    public ConfigInfo getConfigInfo() {
        // Returns null until init has found the package metadata.
        return configInfo;
    }


    /**
     * Uses the same login check as realNameAuthentication, but shows the DebugDialog.
     */
    public void test() {
        if (SPModel.getLoginStatus(mActivity)) {
            DebugDialog dialog = new DebugDialog();
            dialog.showDialog(mActivity);
        } else {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_login_first"));
        }
    }

    public void setDebug(boolean debug) {
        // Sets LogUtils.sDebug, which is separate from the showBack flag taken from the manifest.
        LogUtils.sDebug = debug;
    }


    public boolean getAuthentication() {
        // Looks up the real-name data by the stored user name: the name is read with mContext, the
        // record with mActivity.
        return SPModel.isAuthentication(mActivity, SPModel.getUserName(mContext));
    }

    public String getRealName() {
        return SPModel.getRealName(mActivity, SPModel.getUserName(mContext));
    }

    public String getIDCard() {
        return SPModel.getIDCard(mActivity, SPModel.getUserName(mContext));
    }

    public String getAge() {
        return SPModel.getAge(mActivity, SPModel.getUserName(mContext));
    }


}
