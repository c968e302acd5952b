/*
 * Holds the SDK's runtime state in a single instance and carries out every SdkListener operation.
 * init reads the game id, channel and mediator package from manifest meta-data and copies them
 * into Globals and Config. It then asks the server for init data, which fills the shared
 * ConfigInfo and sets isInit before the InitListener is told. onCreate stores the host activity
 * and binds the floating-ball service, whose connection callback hands that activity to the
 * service. Login, pay, dialogs and permission requests all use the activity stored in onCreate, so
 * onCreate must run before them.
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
import com.cy.yyjia.sdk.activity.WebViewToActivity;
import com.cy.yyjia.sdk.bean.BaseInfo;
import com.cy.yyjia.sdk.bean.FloatBallInfo;
import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.constants.ConfigInfo;
import com.cy.yyjia.sdk.constants.Globals;
import com.cy.yyjia.sdk.dialog.DebugDialog;
import com.cy.yyjia.sdk.dialog.ExitDialog;
import com.cy.yyjia.sdk.dialog.RealNameDialog;
import com.cy.yyjia.sdk.dialog.SubsidiaryMgrDialog;
import com.cy.yyjia.sdk.floatball.FloatViewService;
import com.cy.yyjia.sdk.http.HttpClient;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.interfaces.SdkListener;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.ExtraListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.HttpResultModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SdkCenter implements SdkListener {
    /**
     * Becomes true only after the server init data parses. logout, onDestroy and exit set it back
     * to false, and showFloatView refuses to show the ball while it is false.
     */
    public boolean isInit = false;
    /**
     * Set to 1 once bindService has returned and back to 0 after exit unbinds. It is used as a
     * flag, not a count.
     */
    private int isConnectionService = 0;
    /**
     * Set by init and used for HTTP, meta-data, stored account values, permission checks and
     * binding or unbinding the service, so init must run first.
     */
    private Context   mContext;
    /**
     * Host activity from the latest onCreate, and the target of nearly all UI calls.
     */
    private Activity  mActivity;
    private int       mGameId;
    private String    mediatorPkgName;
    private String    mChannelId;
    private boolean   mVerticalScreen;
    private String    baseHostName;
    private SdkInitInfo           mSdkInitInfo;
    /**
     * Static and read through getConfigInfo. Each init assigns a new instance, which the init
     * success callback fills.
     */
    private static ConfigInfo configInfo;
    /**
     * Set when the binding connects and cleared on disconnect or exit. Every use outside the
     * connection callback checks it for null first.
     */
    private FloatViewService      mFloatViewService;
    private LoginListener         mLoginListener;
    private LogoutListener        mLogoutListener;
    private ExitGameListener      mExitGameListener;
    private ChangePasswordListener mChangePasswordListener;
    private PayListener        mPaylistener;
    private InitListener       mInitListener;
    private ExtraListener      mExtraListener;
    /**
     * The holder class is not loaded until the first call, and JVM class initialization creates
     * INSTANCE exactly once.
     */
    public static SdkCenter getInstance() {
        return SdkCenter.SingletonHolder.INSTANCE;
    }

    @Override
    public void init(Context context) {
        LogUtils.D("init");
        mContext = context;
        //初始化http
        HttpClient.getInstance().init(mContext);

        try {
            // GET_META_DATA is needed for metaData to be filled. The values come from meta-data
            // entries in the app manifest.
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            mGameId = Utils.checkInt(appInfo.metaData.get("ZN_GAME_ID"));
            int logcat = Utils.checkInt(appInfo.metaData.get("debug_logcat"));
            // Only the value 1 turns on LogUtils.showBack; any other value leaves it off.
            LogUtils.showBack = (logcat == 1);
            mediatorPkgName = appInfo.metaData.getString("MEDIATOR_SDK_PACKAGE_NAME");
            mChannelId = Utils.getChannelId(mContext, "CHANNEL");
            // Copied into static Globals and Config so other SDK classes can read them without
            // going through this instance.
            Globals.GAME_ID = mGameId;
            Globals.CHANNEL_ID = mChannelId;
            Config.MEDIATOR_SDK_PACKAGE_NAME = mediatorPkgName;
            // Sends the server init request, whose callbacks fill configInfo, set isInit and
            // report to mInitListener. setInitListener must therefore be called before init.
            requestLoginKeyParam();
            configInfo = new ConfigInfo();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds FloatViewService with BIND_AUTO_CREATE, so the service is created on bind. Its
     * reference arrives later in mServiceConnection. Nothing is done while a reference is already
     * held.
     */
    private void startService() {
        LogUtils.D("startService");
        LogUtils.D("mContext ===" + mContext);
        if (null == mFloatViewService) {
            try {
                Intent intent = new Intent(mContext, FloatViewService.class);
                mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                //表示服务已经连接过
                isConnectionService = 1;
            } catch (Exception e) {
                // If bindService throws, the error is only logged and isConnectionService keeps
                // its old value.
                LogUtils.D("startService err" + e.toString());
            }

        }
    }

    @Override
    public void login() {
        // Until the user has agreed, the privacy terms page opens instead of the login screen. The
        // terms URL comes from the ConfigInfo filled by init.
        if (!SPModel.getAgreeStatus(mActivity)) {
            Intent intent = new Intent(mActivity, WebViewToActivity.class);
            intent.putExtra("title", ResourceUtils.getStringByString(mActivity, "yyj_sdk_privacyterms"));
            intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getPrivacyTerms());
            mActivity.startActivity(intent);
        } else {
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
        }
    }

    @Override
    public void logout() {
        LogUtils.D("logout");
        try {
            Utils.removeAllCookie(mActivity);

            //设置登录状态
            SPModel.setLoginStatus(mActivity, false);

            //隐藏悬浮框
            SdkManager.getInstance().hideFloatView(mActivity);
            SPModel.setCookies(mActivity, "");
            SPModel.setSessionId(mActivity, "");
            SPModel.setAccountId(mActivity, "");

            // mLogoutListener must be set before logout is called. It is told of success on both
            // the normal and the exception path.
            mLogoutListener.onSuccess();
            // Opens the login screen, or the privacy terms page, again right after the logout
            // callback.
            SdkCenter.getInstance().login();
            // Clearing isInit keeps the floating ball hidden until another init succeeds.
            isInit = false;
        } catch (Exception e) {
            // An exception in any cleanup step skips the remaining steps but still reports
            // success.
            mLogoutListener.onSuccess();
        }
    }

    @Override
    public void showFloatView(Activity activity) {
        LogUtils.D(" showFloatView ");
        // isInit is only true after mSdkInitInfo parsed as non-null, so the next line can read it.
        // The other two checks cover a bind that never happened and a service that has not
        // connected yet.
        if (isConnectionService == 1 && null != mFloatViewService && isInit) {
            // Only the exact server value "yes" turns the ball on; the comparison is
            // case-sensitive.
            if (mSdkInitInfo.getBaseInfo().getFloatBallInfo().getStatus().equals("yes")) {
                if (SPModel.getLoginStatus(activity)) {
                    mFloatViewService.showFloat(activity);
                }
            }
        }
    }

    @Override
    public void hideFloatView(Activity activity) {
        LogUtils.D(" hideFloatView ");
        // Does nothing until the service has connected.
        if (null != mFloatViewService) {
            mFloatViewService.hideFloat(activity);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        LogUtils.D(" sdkCenter onCreate");
        // Each onCreate replaces the stored activity, so later UI calls, and the service init if
        // the connection arrives later, use the newest one.
        mActivity = activity;
        startService();
    }

    @Override
    public void onResume(Activity activity) {
        LogUtils.D(" sdkCenter onResume");
        // Goes back through SdkManager into showFloatView, using the activity saved in onCreate
        // rather than the argument.
        SdkManager.getInstance().showFloatView(mActivity);
    }

    @Override
    public void onPause(Activity activity) {
        LogUtils.D(" sdkCenter onPause");
        SdkManager.getInstance().hideFloatView(mActivity);
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtils.D(" sdkCenter onDestroy");
        if (null != mFloatViewService) {
            // Removes the float view but keeps the service bound.
            mFloatViewService.destroyFloat(activity);
        }
        // With isInit false, onResume cannot show the ball again until the next init succeeds.
        isInit = false;
    }

    /**
     * bindService delivers the service here on the main thread.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast depends on the service's binder being a FloatViewServiceBinder.
            mFloatViewService = ((FloatViewService.FloatViewServiceBinder) service).getService();
            LogUtils.D("onServiceConnected");
            // The service is initialized with whichever activity is stored when the connection
            // arrives.
            mFloatViewService.init(mActivity);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.D("onServiceDisconnected");
            // Android calls this when the service's process goes away, not on unbindService.
            // Clearing the reference lets startService bind again.
            mFloatViewService = null;
        }
    };

    @Override
    public String getUid() {
        // Read through SPModel with the init context; logout resets the stored account id to an
        // empty string.
        return SPModel.getAccountId(mContext);
    }

    @Override
    public String getUserName() {
        return SPModel.getUserName( mContext );
    }

    @Override
    public String getSessionId() {
        return SPModel.getSessionId( mContext );
    }

    @Override
    public int getGameId() {
        return mGameId;
    }

    @Override
    public void setInitListener(InitListener listener) {
        this.mInitListener = listener;
    }

    @Override
    public void setLoginListener(LoginListener listener) {
        this.mLoginListener = listener;
    }

    @Override
    public void setLogoutListener(LogoutListener listener) {
        this.mLogoutListener = listener;
    }

    @Override
    public void setExitGameListener(ExitGameListener listener) {
        this.mExitGameListener = listener;
    }

    @Override
    public void setChangePasswordListener(ChangePasswordListener listener) {
        this.mChangePasswordListener = listener;
    }

    @Override
    public void setPayListener(PayListener listener) {
        this.mPaylistener = listener;
    }

    @Override
    public void setExtraListener(ExtraListener listener) {
        this.mExtraListener = listener;
    }

    @Override
    public void addJavaScript(WebView webView) {
        // Exposes an SdkJs object, built with the stored activity, to page scripts as the global
        // named SDK.
        webView.addJavascriptInterface(new SdkJs(mActivity), "SDK");
    }

    public LoginListener getLoginListener() {
        return this.mLoginListener;
    }

    public LogoutListener getLogoutListener() {
        return this.mLogoutListener;
    }

    public ExitGameListener getExitGameListener() {
        return this.mExitGameListener;
    }

    public PayListener getPayListener() {
        return this.mPaylistener;
    }

    public ChangePasswordListener getChangePasswordListener() {
        return this.mChangePasswordListener;
    }

    /**
     * Asks for the base permissions first. The dialog opens at once, since requestPermissions does
     * not wait for the user's answer.
     */
    public void showSubsidiaryView() {
        requestBasePermission();
        new SubsidiaryMgrDialog().showDialog(mActivity);
    }

    private static final int PERMISSION_CODE = 10002;

    /**
     * Runtime permissions exist only from API 23. READ_PHONE_STATE appears twice in the list. The
     * request goes through the activity stored in onCreate.
     */
    public void requestBasePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] PERMISSIONS_BASE = {Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE};
            // If any one permission is missing, the whole list is requested.
            if (!checkPermission(PERMISSIONS_BASE)) {
                // The answer comes to the activity's onRequestPermissionsResult with
                // PERMISSION_CODE, and the host passes it on through requestPermission.
                mActivity.requestPermissions(PERMISSIONS_BASE, PERMISSION_CODE);
            }
        }
    }

    /**
     * Returns false at the first permission not granted, and true for an empty array. It uses the
     * init context, so init must have run.
     */
    public boolean checkPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the base request code is handled, and permissions are split by grant result. Any other
     * code leaves both lists empty.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> permsGranted = new ArrayList<>();
        List<String> permsDenied = new ArrayList<>();
        if (requestCode == PERMISSION_CODE) {
            //处理基础的授权信息
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permsGranted.add(permissions[i]);
                } else {
                    permsDenied.add(permissions[i]);
                }
            }
        }
    }

    private void requestLoginKeyParam() {
        LogUtils.D("---requestLoginKeyParam----");
        HttpModel.initSDK(mContext, new CodeDataResult() {
            @Override
            public void onSuccess(String data) {
                // A null result means the response data could not be read. isInit then stays false
                // and the listener gets an error string from resources.
                mSdkInitInfo = HttpResultModel.parseSdkInitResult(data);
                if (mSdkInitInfo == null) {
                    mInitListener.onError(ResourceUtils.getStringByString(mActivity, "yyj_sdk_return_data_error_from_server"));
                } else {
                    // Set before configInfo is filled and before the listener is told. From this
                    // point showFloatView can pass once the service is also connected.
                    isInit = true;
                    BaseInfo baseInfo = mSdkInitInfo.getBaseInfo();
                    FloatBallInfo floatBallInfo = baseInfo.getFloatBallInfo();
                    // Copies each server setting into the shared ConfigInfo. login reads the
                    // privacy terms from it and realNameAuthentication reads bindAuthentication.
                    configInfo.setMobileAreaList(mSdkInitInfo.getMobileAreas());
                    configInfo.setFloatBall(floatBallInfo);
                    configInfo.setLoginTypeList(mSdkInitInfo.getLoginTypes());
                    configInfo.setShareTypeList(mSdkInitInfo.getShareTypes());
                    configInfo.setPayTypeList(mSdkInitInfo.getPayTypes());
                    configInfo.setQuickRes(baseInfo.getQuickReg());
                    configInfo.setAutoPass(baseInfo.getAutoPass());
                    configInfo.setNotice(baseInfo.getNotice());
                    configInfo.setBindPhone(baseInfo.getBindPhone());
                    configInfo.setBindAuthentication(baseInfo.getBindAuthentication());
                    configInfo.setAgreement(mSdkInitInfo.getAgreement());
                    configInfo.setPrivacyPolicy(mSdkInitInfo.getPrivacyPolicy());
                    configInfo.setPrivacyTerms(mSdkInitInfo.getPrivacyTerms());
                    configInfo.setNoticeUrl(baseInfo.getNoticeUrl());
                    mInitListener.onSuccess();

                }
            }

            @Override
            public void onError(int errorCode, String msg, Exception e) {
                // A failed request shows its message as a toast on the stored activity and passes
                // the same text to the listener.
                ToastUtils.showShortToast(mActivity, msg);
                mInitListener.onError(msg);
            }
        });
    }

    @Override
    public void uploadRole(String serverId, String roleId, String roleName, String level) {
        // Sends both the stored uid and the account id. Success is ignored and only failures show
        // a toast.
        HttpModel.uploadRole(mActivity, SPModel.getUid(mActivity),SPModel.getAccountId(mActivity), serverId, roleId, roleName, level, new CodeMsgResult() {
            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onError(int errorCode, String msg, Exception e) {
                ToastUtils.showShortToast(mActivity, msg);
            }
        });
    }

    @Override
    public void pay(String server, String role, String goodsId, String goodsName, String money, String cpOrderId, String ext) {
        // Fields are stored as given, so money stays a string.
        PayInfo payInfo = new PayInfo();
        payInfo.setServer(server);
        payInfo.setRole(role);
        payInfo.setGoodsId(goodsId);
        payInfo.setGoodsName(goodsName);
        payInfo.setMoney(money);
        payInfo.setCpOrderId(cpOrderId);
        payInfo.setExt(ext);
        //跳转支付页面
        Intent intent = new Intent(mActivity, SdkPayActivity.class);
        // PayInfo goes into the intent as the extra PAY_INFO, which putExtra accepts only for a
        // Serializable or Parcelable value.
        intent.putExtra("PAY_INFO", payInfo);
        mActivity.startActivity(intent);
    }

    @Override
    public void realNameAuthentication() {
        if (SPModel.getLoginStatus(mActivity)) {
            // The dialog opens only when bindAuthentication is set and is not exactly "no". A null
            // value opens nothing and shows no toast.
            if(getInstance().getConfigInfo().getBindAuthentication()!=null&&!getInstance().getConfigInfo().getBindAuthentication().equals("no")) {
                new RealNameDialog().showDialog(mActivity);
            }
        }else{
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_login_first"));
        }
    }

    @Override
    public void exitGame(Activity activity) {
        LogUtils.D("exitGame");
        exit(activity);

    }

    @Override
    public void exitDialog() {
        LogUtils.D("exitDialog");
        new ExitDialog().show(mActivity);

    }

    /**
     * Removes the float view, stops the service and unbinds. A bound service keeps running while a
     * binding remains, so stopSelf alone would not end it.
     */
    private void exit(Activity activity) {
        LogUtils.D("exit");
        try {
            //关闭悬浮框
            if (mFloatViewService != null) {
                LogUtils.D("exit222");
                mFloatViewService.destroyFloat(activity);
                mFloatViewService.stopSelf();//停掉服务自身
                // The reference is cleared here by hand because onServiceDisconnected is not
                // called on unbind.
                mFloatViewService = null;
                mContext.unbindService(mServiceConnection);
                isConnectionService = 0;
            } else {
                LogUtils.D("exit3333");
                mFloatViewService = null;
                // Unbinds even though no service reference arrived, which covers a bind that has
                // not connected yet.
                mContext.unbindService(mServiceConnection);
                isConnectionService = 0;
            }
            isInit = false;
        } catch (Exception e) {

            // unbindService throws IllegalArgumentException when nothing is bound, for example on
            // a second exit. The exception lands here and isInit keeps its old value.
            LogUtils.D("exit:" + e.toString());
        }


    }

    @Override
    public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
        // Routes through SdkManager back into onRequestPermissionsResult.
        SdkManager.getInstance().requestPermission(requestCode, permissions, grantResults);
    }

    @Override
    public ConfigInfo getConfigInfo() {
        // Null until init has run.
        return configInfo;
    }

    // 测试模式
    @Override
    public void test() {
        // Needs a stored login; without one, only the login-first toast is shown.
        if (SPModel.getLoginStatus(mActivity)) {
            new DebugDialog().showDialog(mActivity);
        }else{
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_login_first"));
        }
    }

    @Override
    public void setDebug(boolean debug){
        // sDebug is separate from LogUtils.showBack, which init sets from manifest meta-data.
        LogUtils.sDebug = debug;
    }

    public boolean getAuthentication() {
        // Looked up with the stored user name, so each account keeps its own real-name values.
        return SPModel.isAuthentication(mActivity, SPModel.getUserName( mContext ));
    }

    public String getRealName() {
        return SPModel.getRealName(mActivity, SPModel.getUserName( mContext ));
    }

    public String getIDCard() {
        return SPModel.getIDCard(mActivity, SPModel.getUserName( mContext ));
    }

    public String getAge() {
        return SPModel.getAge(mActivity, SPModel.getUserName( mContext ));
    }

    private static final class SingletonHolder {
        private static final SdkCenter INSTANCE =new SdkCenter();
    }
}
