/*
 * Hosts a full-screen web game page and connects it to a native game SDK singleton. onCreate reads
 * app keys from a bundled JSON config, initializes the SDK and registers one listener; init
 * success triggers login, and the login token builds the game URL that getUrl loads into a lazily
 * created AgentWeb view. The page calls back through the JavaScript object "slifeJsAgent" into
 * goLogin and goPay, which turn JSON strings into role and order objects for the SDK. Each
 * overridden lifecycle method is forwarded to the SDK, and the back key goes through a two-press
 * check that ends in the SDK exit callback finishing the activity.
 */
package com.ixnetia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.ixnetia.initmanager.AndroidInterfaceWeb;
import com.ixnetia.initmanager.Utils.GetJsonDataUtil;
import com.ixnetia.initmanager.Utils.GsonUtils;
import com.ixnetia.initmanager.Utils.LogUtils;
import com.ixnetia.initmanager.Utils.Md5;
import com.ixnetia.initmanager.widget.WebLayout;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.open.ISdkResultListener;
import com.pelmetia.sdk.open.SYSDK;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the JS callback interface so the AndroidInterfaceWeb object registered in getUrl can
 * reach goLogin and goPay on this activity.
 */
public class BaseWebActivity extends Activity implements AndroidInterfaceWeb.WebJsInterfaceCallback {
    private LinearLayout mLinearLayout;
    /**
     * Base game URL without the token, built in getLogin from the configured aid and gid.
     */
    private String URL;
    private Activity mActivity;

    /**
     * Shared log tag for every log line in this activity.
     */
    public static final String TAG = "示例SDK";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    //记录退出时间
    private long exitTime;
    /**
     * Stays null until the first getUrl call, which is why every lifecycle method null-checks it
     * before touching the web view.
     */
    protected AgentWeb mAgentWeb;

    //游戏配置信息
    String json,config_aid,config_gid,x_fx_app_id,x_fx_app_secret,token,cp_id,cp_game_id,cp_game_key,uid;
    boolean isLogin = false;
    /**
     * Leaves URL loading to the default handling and only logs when a page starts.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            Log.i("Info", "BaseWebActivity onPageStarted");
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The SDK receives onCreate before initSdk is called further down.
        SYSDK.getInstance().onCreate(mActivity);
        setContentView(R.layout.activity_web);
        mLinearLayout = this.findViewById(R.id.container);

        // Keys are looked up exactly as written, so the two header values use hyphenated keys
        // while aid and gid use underscores.
        json = GetJsonDataUtil.getJson(mActivity, "Parameter_config.json");//解析json
        config_aid = GsonUtils.getValue(json,"config_aid");
        config_gid = GsonUtils.getValue(json,"config_gid");
        x_fx_app_id = GsonUtils.getValue(json,"x-fx-app-id");
        x_fx_app_secret = GsonUtils.getValue(json,"x-fx-app-secret");
        // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //初始化SDK
        SYSDK.getInstance().initSdk(mActivity,true);
        //设置回调监听对象
        SYSDK.getInstance().setSdkResultListener(new ISdkResultListener() {
            //SDK初始化成功后进行登录
            @Override
            public void onInitSuccess() {
                Log.d(TAG, "onInitSuccess: ");
                // Login is started only after init reports success, so a failed init leaves the
                // page blank.
                SYSDK.getInstance().login(mActivity);
            }
            //SDK初始化失败
            @Override
            public void onInitFailed(String message) {
                Log.d(TAG, "onInitFailed: ");
            }
            //登录成功
            @Override
            public void onLoginSuccess(String token) {
                // The field is overwritten before the null check, so a null token also replaces
                // any earlier one.
                BaseWebActivity.this.token = token;
                Log.d(TAG, "onLoginSuccess: ");
                if (BaseWebActivity.this.token != null){
                    getLogin(BaseWebActivity.this.token);
                }else {
                    Log.d(TAG, "登录异常，token="+ BaseWebActivity.this.token);
                }
            }
            //登录取消
            @Override
            public void onLoginCancel() {
                Log.d(TAG, "onLoginCancel: ");
            }
            //登录失败
            @Override
            public void onLoginFailed(String message) {
                Log.d(TAG, "onLoginFailed: ");
            }
            //切换账号成功
            @Override
            public void onSwitchAccountSuccess(SYUserInfo userInfo) {
                Log.d(TAG, "onSwitchAccountSuccess: ");
            }
            //切换账号取消
            @Override
            public void onSwitchAccountCancel() {
                Log.d(TAG, "onSwitchAccountCancel: ");
            }
            //切换失败
            @Override
            public void onSwitchAccountFailed(String message) {
                Log.d(TAG, "onSwitchAccountFailed: ");
            }
            //注销成功后清空页面并重新登录
            @Override
            public void onLogoutSuccess() {
                // Loading an empty URL clears the current game page in the existing web view
                // before the second login; a new token then reuses that same view through
                // getLogin.
                getUrl("");
                SYSDK.getInstance().login(mActivity);
                Log.d(TAG, "onLogoutSuccess: ");
            }
            //注销失败
            @Override
            public void onLogoutFailed(String message) {
                Log.d(TAG, "onLogoutFailed: ");
            }
            //游戏退出成功，关闭页面
            @Override
            public void onExitSuccess() {
                Log.d(TAG, "onExitSuccess: ");
                // The activity closes only here, after the SDK confirms exit, not in the key
                // handlers.
                mActivity.finish();
            }
            //游戏退出失败
            @Override
            public void onExitFailed(String message) {
                Log.d(TAG, "onExitFailed: ");
            }
            //上传角色信息成功
            @Override
            public void onSetRoleInfoSuccess() {
                Log.d(TAG, "onSetRoleInfoSuccess: ");
            }
            //上传角色信息失败
            @Override
            public void onSetRoleInfoFailed(String message) {
                Log.d(TAG, "onSetRoleInfoFailed: ");
            }
            //付费成功回调
            @Override
            public void onPaySuccess(String message, String cpOrderId, String ext) {
                Log.d(TAG, "onPaySuccess: ");
            }
            //付款取消回调
            @Override
            public void onPayCancel(String message) {
                Log.d(TAG, "onPayCancel: ");
            }
            //付款失败回调
            @Override
            public void onPayFailed(String message, String cpOrderId) {
                Log.d(TAG, "onPayFailed: ");
            }
        });
    }

    /**
     * Shows the SDK float window, then builds the page URL; for aid 12, gid 34 and token abc the
     * loaded URL ends in /aid/12/gid/34/?token=abc.
     */
    private void getLogin(String token){
        Log.d(TAG, "调用登录 -> 调用方法：getLogin()");
        //显示悬浮窗
        SYSDK.getInstance().showFloatWindow(this);
        String timestamp = String.valueOf(System.currentTimeMillis()/1000);//获取到10位的时间戳
        URL = "https://issue.game.example/sdk/game/aid/"+config_aid+"/gid/"+config_gid+"/";
        String url = URL + "?token=" + token;
        // Only the base URL is logged, so the token does not reach the log here.
        Log.d(TAG, "getLogin: url -> "+URL);
        getUrl(url);
    }
    //上传角色信息
    @Override
    public void goLogin(String data) {
        Log.d(TAG, "上传角色信息："+data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            SYRoleInfo roleInfo = new SYRoleInfo();
            roleInfo.setRoleId(jsonObject.getString("roleId"));
            roleInfo.setRoleName(jsonObject.getString("roleName"));
            roleInfo.setRoleLevel(jsonObject.getString("roleLevel"));
            roleInfo.setServerId(jsonObject.getString("serverId"));
            roleInfo.setServerName(jsonObject.getString("serverName"));
            roleInfo.setRoleCreateTime(jsonObject.getString("roleCreateTime"));
            SYSDK.getInstance().submitRoleInfo(roleInfo, mActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //游戏支付
    @Override
    public void goPay(String data) {
        Log.e(TAG, "gopay：" + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            SYOrderInfo orderInfo = new SYOrderInfo();
            orderInfo.setUid(jsonObject.getString("uid"));
            orderInfo.setAppId(jsonObject.getString("appid"));
            orderInfo.setServerId(jsonObject.getString("serverId"));
            orderInfo.setServerName(jsonObject.getString("serverName"));
            orderInfo.setRoleId(jsonObject.getString("roleId"));
            orderInfo.setRoleName(jsonObject.getString("roleName"));
            orderInfo.setRoleLevel(jsonObject.getString("roleLevel"));
            orderInfo.setCpOrderId(jsonObject.getString("cpOrderId"));
            orderInfo.setMoney(jsonObject.getString("money"));
            orderInfo.setProductId(jsonObject.getString("productId"));
            orderInfo.setProductName(jsonObject.getString("productName"));
            orderInfo.setProductDesc(jsonObject.getString("productDesc"));
            orderInfo.setCount(jsonObject.getString("count"));
            orderInfo.setQuantifier(jsonObject.getString("quantifier"));
            orderInfo.setTime(jsonObject.getString("time"));
            orderInfo.setExtString(jsonObject.getString("extString"));
            SYSDK.getInstance().pay(orderInfo, mActivity);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "解析失败");
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the SDK; super is not called, so this method never
        // finishes the activity itself.
        SYSDK.getInstance().onBackPressed(this);
    }

    //监听返回事件的按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown1: ");
        // Only the key-down of the back key is handled; returning true consumes it, and other keys
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            Log.d(TAG, "onKeyDown: ");
            // 连续点击两次退出程序
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(mActivity, "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                //点击退出
                SYSDK.getInstance().exit(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SYSDK.getInstance().onStart(mActivity);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        // The web view is resumed before the SDK and super, reversing the order used in onPause.
        if(mAgentWeb !=null){
            mAgentWeb.getWebLifeCycle().onResume();
        }
        SYSDK.getInstance().onResume(mActivity);
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SYSDK.getInstance().onRestart(mActivity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SYSDK.getInstance().onStop(mActivity);
    }

    @Override
    protected void onPause() {
        if(mAgentWeb !=null){
            // Pauses web view timers and media before the activity pauses.
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
        SYSDK.getInstance().onPause(mActivity);

    }

    @Override
    protected void onDestroy() {
        if(mAgentWeb !=null){
            // The web view is torn down before the SDK and the activity.
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        SYSDK.getInstance().onDestroy(mActivity);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results so SDK screens started for login or payment receive their outcome.
        SYSDK.getInstance().onActivityResult(mActivity,requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Signs token plus a seconds timestamp with MD5, posts the token as a form field with app id,
     * secret, time and sign headers, and only logs the reply; the request runs asynchronously, so
     * the return value never carries the server response.
     */
    private String getUid(String token){
        // Seconds since the epoch, which is 10 digits for current dates, used both in the sign
        // input and the x-time header.
        String timestamp = String.valueOf(System.currentTimeMillis()/1000);//获取到10位的时间戳
        StringBuffer stringBuffer = new StringBuffer(token);
        stringBuffer.append(timestamp);
        Log.d(TAG, "getUid: timestamp"+timestamp);

        String md5Code2 = Md5.MD5(stringBuffer.toString());
        String s = encrypt(stringBuffer.toString());
        OkHttpClient client = new OkHttpClient();
        //创建表单请求体
        FormBody body = new FormBody.Builder()
                .add("token",token)
                .build();
        Log.d(TAG, "getUid: "+" sign："+md5Code2+ " sign1:"+s);
        Request request = null;
        try {
            // 根据Url，发起创建Http请求
            request = new Request.Builder()
                    .addHeader("x-fx-app-id", URLEncoder.encode(x_fx_app_id,"utf-8"))
                    .addHeader("x-fx-app-secret", URLEncoder.encode(x_fx_app_secret,"utf-8"))
                    .addHeader("x-time", timestamp)
                    .addHeader("x-sign", md5Code2)
                    .url("https://make.api.example/user/login.json")
                    .post(body)
                    .build();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //创建/Call
        Log.d(TAG, "getUid: request "+"\r\n"+request.url().toString()+" "+request.body().toString());
        Call call = client.newCall(request);
        //加入队列 异步操作
        call.enqueue(new Callback() {
            //请求错误回调方法
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread; string() reads and closes the body, so it can
                // be read only once.
                String string = response.body().string();
                Log.d(TAG, "getUid onResponse: "+string);
            }
        });
        // Always returns an empty string, because the call is only enqueued at this point.
        return "";
    }

    /**
     * Hashes the platform default-charset bytes of str with MD5 and returns 32 uppercase hex
     * characters, or str unchanged if MD5 is unavailable.
     */
    public static String encrypt(String str){
        StringBuffer sb = new StringBuffer();
        byte[] b = str.getBytes();
        try {
            //使用指定的加密算法创建一个摘要算法
            MessageDigest md = MessageDigest.getInstance("MD5");
            //调用digest（）计算摘要
            byte[] result = md.digest(b);
            for (int i = 0; i < result.length; i++) {
                // %02X pads to two digits and treats negative bytes as unsigned, so 10 becomes 0A
                // and -1 becomes FF.
                String hex = String.format("%02X", result[i]);
                sb.append(hex);
            }
            str = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 打印日志
     *
     * @param url
     */
    private void loadLog(String url) {
        // Sends the text to LogUtils under the shared tag.
        LogUtils.d(TAG, url);
    }

    /**
     * 加载链接
     *
     * @param url
     */
    private void getUrl(String url) {
        // The first call builds the AgentWeb view with this URL and registers the JS object once;
        // later calls only load a new URL into the same view.
        if(mAgentWeb == null){
            mAgentWeb = AgentWeb.with(mActivity)
                    .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .setWebChromeClient(mWebChromeClient)
                    .setWebViewClient(mWebViewClient)
                    .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setWebLayout(new WebLayout(this))
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他页面时弹窗质询用户前往其他应用 AlertDialog
                    .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                    .createAgentWeb()
                    .ready()
                    .go(url);
            // Lets game audio and video start without a user tap.
            mAgentWeb.getWebCreator().getWebView().getSettings().setMediaPlaybackRequiresUserGesture(false); // 允许视频自动播放
            // The page must use this exact name, and passing this activity as the callback routes
            // its calls to goLogin and goPay.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("slifeJsAgent", new AndroidInterfaceWeb(mAgentWeb, mActivity, this));
        }else{
            // Reuses the existing web view, keeping the JS object registered on the first load.
            mAgentWeb.getWebCreator().getWebView().loadUrl(url);
        }
    }
}
