/*
 * Shows the SDK's account-and-password login dialog and runs the login flow that starts from it.
 * The constructor can log in at once with stored credentials, and then shows the dialog. initView
 * wires the views and enables login options from the server config. onActivityCreated fills the
 * fields and the saved-account drop-down from SPModel. onClick sends each tapped view to the
 * login, registration, reset-password, visitor or third-party path. login validates the input,
 * calls HttpModel.login, saves cookies, session and user details to SPModel, and finishes the host
 * activity two seconds after success. thirdPartyLogin hands off to a separate mediator app and
 * offers to install it from assets when it is missing.
 */
package com.cy.yyjia.sdk.c;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.adapter.SpinnerListAdapter;
import com.cy.yyjia.sdk.bean.CookiesInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.dialog.BaseDialog;
import com.cy.yyjia.sdk.dialog.CommonRegisterDialog;
import com.cy.yyjia.sdk.dialog.LoadingDialog;
import com.cy.yyjia.sdk.dialog.LoginLoadingDialog;
import com.cy.yyjia.sdk.dialog.OneRegisterDialog;
import com.cy.yyjia.sdk.dialog.ResetPasswordDialog;
import com.cy.yyjia.sdk.dialog.TelRegisterDialog;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.JsonUtils;
import com.cy.yyjia.sdk.utils.MD5Util;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.Utils;
import com.cy.yyjia.sdk.view.CyProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends BaseDialog implements View.OnClickListener {

    private ImageView ivAgree;
    private ImageView ivAccountList;
    private ImageView ivShowPassword;
    private ImageView ivAutoLogin;
    private LinearLayout llTouristLogin;
    private LinearLayout llWXLogin;
    private LinearLayout llQQLogin;
    private LinearLayout llWeiboLogin;
    private ListView lvAccountList;
    private TextView tvForgetPassword;
    private TextView tvAgreement;
    private TextView tvPrivacy;

    private EditText etAccount;
    private EditText etPassword;

    private LoginLoadingDialog loginLoadingDialog;

    /**
     * Whether the agreement box is ticked. It starts false, so the login button refuses until the
     * box is tapped. Only btn_login checks it; the constructor's auto-login and taps on the
     * account list call login without it.
     */
    private boolean isChecked;

    /**
     * Saved account names in the map's iteration order, followed by one final "clear record"
     * label. Positions match the adapter rows, so the last index is always the clear-all row.
     */
    private List<String> loginUserList;

    /**
     * Time of the last accepted back-key press in milliseconds. Only onKeyDown writes it.
     */
    private long mLastPressTime = 0;

    /**
     * Creates the dialog without an activity and without showing it.
     */
    public LoginDialog() {
    }

    /**
     * mActivity is set first because both the SPModel reads and login depend on it. The dialog is
     * shown in both branches, so during an auto-login it sits under the loading dialog.
     */
    public LoginDialog(Activity activity) {
        this.mActivity = activity;
        // Auto-login happens only when a login was saved, auto-login is on, and the last login was
        // not third-party. Third-party sessions have no stored password to replay.
        if (SPModel.getLoginStatus(mActivity) && SPModel.getAutoLoginStatus(mActivity) && !SPModel.isThirdLogin(mActivity)) {
            login(SPModel.getUserName(mActivity), SPModel.getPassword(mActivity));
        } else {
            // Clears the stored login flag so that later checks treat the user as logged out.
            SPModel.setLoginStatus(mActivity, false);
        }
        showDialog(activity);
    }

    @Override
    protected void initView(View contentView) {
        // View ids are looked up by resource name at runtime through ResourceUtils, not through
        // compile-time R constants.
        ImageView ivDismiss = contentView.findViewById(ResourceUtils.getIdById(mActivity, "iv_dismiss"));
        etAccount = contentView.findViewById(ResourceUtils.getIdById(mActivity, "et_account"));
        ivAccountList = contentView.findViewById(ResourceUtils.getIdById(mActivity, "iv_account_list"));
        etPassword = contentView.findViewById(ResourceUtils.getIdById(mActivity, "et_password"));
        ivShowPassword = contentView.findViewById(ResourceUtils.getIdById(mActivity, "iv_show_password"));
        Button btnLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity, "btn_login"));
        tvForgetPassword = contentView.findViewById(ResourceUtils.getIdById(mActivity, "tv_forget_password"));
        Button tvRegisterNow = contentView.findViewById(ResourceUtils.getIdById(mActivity, "tv_register_now"));
        ivAutoLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity, "iv_auto_login"));
        llTouristLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity, "ll_tourist_login"));
        llWXLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity, "ll_wx_login"));
        llQQLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity, "ll_qq_login"));
        llWeiboLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity, "ll_sina_login"));
        lvAccountList = contentView.findViewById(ResourceUtils.getIdById(mActivity, "lv_account_list"));
        ivAgree = contentView.findViewById(ResourceUtils.getIdById(mActivity, "iv_read_agreement"));
        tvAgreement = contentView.findViewById(ResourceUtils.getIdById(mActivity, "tv_useragreement"));
        tvPrivacy = contentView.findViewById(ResourceUtils.getIdById(mActivity, "tv_privacy"));

        ivDismiss.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvRegisterNow.setOnClickListener(this);
        ivShowPassword.setOnClickListener(this);
        llTouristLogin.setOnClickListener(this);
        llWXLogin.setOnClickListener(this);
        llQQLogin.setOnClickListener(this);
        llWeiboLogin.setOnClickListener(this);
        ivAccountList.setOnClickListener(this);
        ivAutoLogin.setOnClickListener(this);

        // Matches each configured login type case-insensitively and copies the server's own
        // spelling into static Constants fields. The phone and account flags are only ever set to
        // true here, never reset, so they keep their value for later dialogs. Only "weixin"
        // reveals a view; the QQ and Weibo rows are not made visible in this class.
        if (SdkManager.getInstance().getConfigInfo().getLoginTypeList() != null) {
            for (int i = 0; i < SdkManager.getInstance().getConfigInfo().getLoginTypeList().size(); i++) {
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType().equalsIgnoreCase("phone")) {
                    Constants.REGISTER_PHONE = SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType();
                    Constants.isCanPhoneRegister = true;
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType().equalsIgnoreCase("account")) {
                    Constants.REGISTER_ACCOUNT = SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType();
                    Constants.isCanAccountRegister = true;
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType().equalsIgnoreCase("try")) {
                    Constants.REGISTER_TRY = SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType();
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType().equalsIgnoreCase("weixin")) {
                    Constants.REGISTER_WEIXIN = SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType();
                    llWXLogin.setVisibility(View.VISIBLE);
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType().equalsIgnoreCase("qq")) {
                    Constants.REGISTER_QQ = SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType();
                }
            }
        }

        // Flips isChecked and swaps the check icon to match.
        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    ivAgree.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "yyj_sdk_ic_uncheck"));
                    isChecked = false;
                } else {
                    ivAgree.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "yyj_sdk_ic_check"));
                    isChecked = true;
                }
            }
        });

        // Opens WebViewActivity with "title" and "url" extras. The url is the agreement address
        // from the config.
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByString(mActivity, "yyj_sdk_useragreement"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreement());
                mActivity.startActivity(intent);
            }
        });

        // Same as the agreement link, but uses the privacy-policy url.
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByString(mActivity, "yyj_sdk_privacy"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getPrivacyPolicy());
                mActivity.startActivity(intent);
            }
        });

        // The visitor-login row appears only when quickRes equals exactly "yes". This match is
        // case-sensitive, unlike the login-type matching above.
        if (SdkManager.getInstance().getConfigInfo() != null && SdkManager.getInstance().getConfigInfo().getQuickRes() != null) {
            if (SdkManager.getInstance().getConfigInfo().getQuickRes().equals("yes")) {
                llTouristLogin.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_login";
    }

    /**
     * Prefills account and password from SPModel unless the last login was third-party. It then
     * builds the saved-account drop-down.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!TextUtils.isEmpty(SPModel.getUserName(mActivity)) && !SPModel.isThirdLogin(mActivity)) {
            etAccount.setText(SPModel.getUserName(mActivity));
        }
        if (!TextUtils.isEmpty(SPModel.getPassword(mActivity)) && !SPModel.isThirdLogin(mActivity)) {
            etPassword.setText(SPModel.getPassword(mActivity));
        }
        // Builds the list from the map keys and appends the clear-record label. For example,
        // accounts a and b give [a, b, clear], size 3.
        loginUserList = new ArrayList<>();
        final Map<String, String> map = SPModel.getLoginUserList(mActivity);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            loginUserList.add(entry.getKey());
        }
        loginUserList.add(ResourceUtils.getStringByString(mActivity, "yyj_sdk_clear_record"));
        SpinnerListAdapter mAdapter = new SpinnerListAdapter(mActivity, loginUserList);
        lvAccountList.setAdapter(mAdapter);
        // Deleting a row removes the stored entry keyed "username_" plus the row position. If the
        // deleted name is the one in the account field, it also empties both fields and drops the
        // stored current credentials. The row then leaves the list and the list is hidden.
        mAdapter.setDeleteListener(new SpinnerListAdapter.MyItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                SPModel.removeUserByUserName(mActivity, "username_" + position);
                if (loginUserList.get(position).equals(etAccount.getText().toString())) {
                    etAccount.setText("");
                    etPassword.setText("");
                    SPModel.removeUserName(mActivity);
                    SPModel.removeUserPassword(mActivity);
                }
                loginUserList.remove(position);
                lvAccountList.setVisibility(View.GONE);
            }
        });
        // With [a, b, clear], position 2 equals size − 1, so it wipes every saved account and the
        // current credentials. Any other row logs in at once with that account's saved password
        // from the map.
        lvAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == loginUserList.size() - 1) {
                    lvAccountList.setVisibility(View.GONE);
                    SPModel.removeAllUserName(mActivity);
                    SPModel.removeUserName(mActivity);
                    SPModel.removeUserPassword(mActivity);
                    etAccount.setText("");
                    etPassword.setText("");
                    loginUserList.clear();
                    lvAccountList.setVisibility(View.GONE);
                } else {
                    login(loginUserList.get(position), map.get(loginUserList.get(position)));
                }
            }
        });
    }

    /**
     * Each branch resolves its id by name again and compares it with the tapped view's id. The QQ
     * and Weibo branches do nothing.
     */
    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        // The cancel callback goes to the login listener, and then the host activity is finished.
        if (itemId == ResourceUtils.getIdById(mActivity, "iv_dismiss")) {  // 关闭
            dismissDialog();
            SdkCenter.getInstance().getLoginListener().onCancel();
            mActivity.finish();
        } else if (itemId == ResourceUtils.getIdById(mActivity, "btn_login")) { // 登录
            // The agreement tick is required only on this path; without it a toast appears and
            // nothing is sent.
            if (!isChecked) {
                ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_please_consent_to_registration_agreement"));
                return;
            }
            login(etAccount.getText().toString(), etPassword.getText().toString());
        } else if (itemId == ResourceUtils.getIdById(mActivity, "tv_forget_password")) { // 忘记密码
            // The next dialog is shown before this one is dismissed, so the host activity always
            // has a dialog on screen.
            new ResetPasswordDialog().showDialog(mActivity);
            dismissDialog();
        } else if (itemId == ResourceUtils.getIdById(mActivity, "tv_register_now")) { // 立即注册
            // With phone and account both enabled, TelRegisterDialog opens. With account only,
            // CommonRegisterDialog opens. With phone only or neither, TelRegisterDialog opens as
            // the fallback.
            if (Constants.isCanPhoneRegister && Constants.isCanAccountRegister) {
                new TelRegisterDialog().showDialog(mActivity);
                dismissDialog();
                return;
            }
            if (Constants.isCanAccountRegister) {
                new CommonRegisterDialog().showDialog(mActivity);
                dismissDialog();
                return;
            }
            new TelRegisterDialog().showDialog(mActivity);
            dismissDialog();
        } else if (itemId == ResourceUtils.getIdById(mActivity, "iv_auto_login")) { // 自动登录
            // Reads the stored auto-login flag, shows the icon for the opposite state and stores
            // the flipped value. The constructor reads this value on the next launch.
            boolean autoLoginStatus = SPModel.getAutoLoginStatus(mActivity);
            if (autoLoginStatus) {
                ivAutoLogin.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "yyj_sdk_ic_uncheck"));
            } else {
                ivAutoLogin.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "yyj_sdk_ic_check"));
            }
            SPModel.setAutoLoginStatus(mActivity, !autoLoginStatus);
        } else if (itemId == ResourceUtils.getIdById(mActivity, "iv_show_password")) { // 显示密码
            // Hidden means exactly password plus class text. Any other input type, including the
            // visible-password type set just below, falls to the else branch and returns the field
            // to hidden.
            if (etPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivShowPassword.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "yyj_sdk_ic_show_password"));
            } else {
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                ivShowPassword.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "yyj_sdk_ic_hide_password"));
            }
        } else if (itemId == ResourceUtils.getIdById(mActivity, "ll_tourist_login")) { // 游客登录
            new OneRegisterDialog().showDialog(mActivity);
            dismissDialog();
        } else if (itemId == ResourceUtils.getIdById(mActivity, "ll_wx_login")) { // 微信登录
            // Passes whatever Constants.REGISTER_WEIXIN holds. initView sets it only when the
            // config lists a "weixin" type.
            thirdPartyLogin(Constants.REGISTER_WEIXIN);
        } else if (itemId == ResourceUtils.getIdById(mActivity, "ll_qq_login")) { // QQ 登录
        } else if (itemId == ResourceUtils.getIdById(mActivity, "ll_sina_login")) { // 新浪微博登录
        } else if (itemId == ResourceUtils.getIdById(mActivity, "iv_account_list")) { // 列表
            // Toggles the saved-account drop-down between VISIBLE and GONE.
            if (lvAccountList.getVisibility() == View.VISIBLE) {
                lvAccountList.setVisibility(View.GONE);
            } else {
                lvAccountList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Utils.checkUserName returns a non-empty message when the account is invalid. The toast uses
     * a fixed string instead of that message.
     */
    private void login(String account, String password) {
        if (!TextUtils.isEmpty(Utils.checkUserName(mActivity, account))) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_user_name_is_empty"));
            return;
        }
        if (!Utils.validatePass(password)) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_password_input_tip"));
            return;
        }
        // The loading dialog shows the account name. Its switch-account action dismisses this
        // dialog, finishes the activity and logs out through SdkManager.
        loginLoadingDialog = new LoginLoadingDialog(account);
        loginLoadingDialog.setSwitchAccountListener(new LoginLoadingDialog.SwitchAccountListener() {
            @Override
            public void switchAccount() {
                dismissDialog();
                mActivity.finish();
                SdkManager.getInstance().logout();
            }
        });
        loginLoadingDialog.showDialog(mActivity);
        // The login type is "account", and the remaining optional arguments are empty strings.
        HttpModel.login(mActivity, account, password, "account", "", "", "", "", "", new CodeDataResult() {
            @Override
            public void onSuccess(String data) {
                // Stops the static LoadingDialog; loginLoadingDialog is not dismissed here.
                LoadingDialog.stopDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Each cookie is appended as name=value followed by ";&". For example, cookies
                    // auth_k=1 and s=2 give "auth_k=1;&s=2;&". Any name containing "auth" becomes
                    // the session id, and when several match, the last one wins.
                    List<CookiesInfo> cookiesList = JsonUtils.jsonToList(jsonObject.getString("cookies"), CookiesInfo.class);
                    String cookies = "";
                    for (CookiesInfo cookiesInfo : cookiesList) {
                        if (cookiesInfo.getName().contains("auth")) {
                            SPModel.setSessionId(mActivity, cookiesInfo.getValue());
                        }
                        cookies = cookies + cookiesInfo.getName() + "=" + cookiesInfo.getValue() + ";&";
                    }
                    SPModel.setCookies(mActivity, cookies);
                    String userInfo = jsonObject.getString("userInfo");
                    JSONObject object = new JSONObject(userInfo);
                    // getString throws JSONException when a key is missing, so every one of these
                    // fields must be present. A missing field leads to the catch below.
                    String uid = object.getString("uid");
                    String realName = object.getString("realName");
                    String authentication = object.getString("idCard");
                    String age = object.getString("age");
                    String phone = object.getString("telphone");

                    // setLoginUser adds the pair to the saved-account map that onActivityCreated
                    // later reads. The third-party flag is cleared so that auto-login is allowed
                    // again.
                    SPModel.setUid(mActivity, uid);
                    SPModel.setUserName(mActivity, account);
                    SPModel.setPassword(mActivity, password);
                    SPModel.setLoginStatus(mActivity, true);
                    SPModel.setThirdLogin(mActivity, false);
                    SPModel.setLoginUser(mActivity, account, password);
                    // The phone-binding and authentication flags come from whether telphone and
                    // idCard are empty. They are keyed by the user name that was just stored.
                    if (TextUtils.isEmpty(phone)) {
                        SPModel.setBindingPhone(mActivity, false, SPModel.getUserName(mActivity));
                    } else {
                        SPModel.setBindingPhone(mActivity, true, SPModel.getUserName(mActivity));
                    }
                    if (TextUtils.isEmpty(authentication)) {
                        SPModel.setAuthentication(mActivity, false, SPModel.getUserName(mActivity));
                    } else {
                        SPModel.setAuthentication(mActivity, true, SPModel.getUserName(mActivity));
                    }
                    SPModel.setRealName(mActivity, realName, SPModel.getUserName(mActivity));
                    SPModel.setIDCard(mActivity, authentication, SPModel.getUserName(mActivity));
                    SPModel.setAge(mActivity, age, SPModel.getUserName(mActivity));
                    // Marks the SDK as initialised and dismisses this dialog at once. The Handler
                    // binds to the calling thread's looper and, after 2000 ms, dismisses again,
                    // finishes the host activity and shows the subsidiary view.
                    SdkCenter.getInstance().isInit = true;
                    dismissDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            mActivity.finish();
                            SdkCenter.getInstance().showSubsidiaryView();
                        }
                    }, 2000);
                } catch (JSONException e) {
                    // A malformed response closes the dialog and activity and reports the
                    // exception text to the login listener.
                    e.printStackTrace();
                    dismissDialog();
                    mActivity.finish();
                    SdkCenter.getInstance().getLoginListener().onError(e.toString());
                }
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                SdkCenter.getInstance().getLoginListener().onError(msg);
                ToastUtils.showShortToast(mActivity, msg);
                loginLoadingDialog.dismissDialog();
                Utils.removeAllCookie(mActivity);
                SPModel.setLoginStatus(mActivity, false);
                SdkManager.getInstance().hideFloatView(mActivity);
                SPModel.setCookies(mActivity, "");
                SPModel.setSessionId(mActivity, "");
                SdkCenter.getInstance().isInit = false;
            }
        });
    }

    /**
     * 第三方登录
     */
    private void thirdPartyLogin(String way) {
        // Stops any LoadingDialog still showing before choosing a path.
        LoadingDialog.stopDialog();
        // 判断是否安装了媒介应用
        if (Utils.isInstallApp(mActivity, Config.MEDIATOR_SDK_PACKAGE_NAME)) {
            String className = Config.MEDIATOR_SDK_PACKAGE_NAME + ".MainActivity";
            ComponentName componentName = new ComponentName(Config.MEDIATOR_SDK_PACKAGE_NAME, className);
            Intent intent = new Intent();
            intent.setComponent(componentName);
            // "sign" carries MD5Util's hash of a fixed string, and "way" carries the login type.
            intent.putExtra("sign", MD5Util.toMD5("yyjiasdk"));
            intent.putExtra("way", way);
            LoadingDialog.startDialog(mActivity);
            mActivity.startActivityForResult(intent, 1000);
            dismissDialog();
        } else {
            // 导出媒介 APk文件
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = mActivity.getClass().getResourceAsStream("/assets/MediatorSDK.apk");
                // From Android N onward, MODE_WORLD_READABLE throws SecurityException, so
                // MODE_PRIVATE is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fos = mActivity.openFileOutput("MediatorSDK.apk", Context.MODE_PRIVATE);
                } else {
                    fos = mActivity.openFileOutput("MediatorSDK.apk", Context.MODE_WORLD_READABLE);
                }
                // Copies in 1 KB chunks until read returns -1. If the resource is missing, is is
                // null and read throws; the catch then returns without installing.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // The finally block still closes both streams before this return takes effect.
                return;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Builds the same path that openFileOutput wrote to under getFilesDir.
            File file = new File(mActivity.getFilesDir().getPath() + "/" + "MediatorSDK.apk");
            installApk(file, mActivity.getPackageName());
        }
    }

    private void installApk(File file, String packageName) {
        try {
            Uri uri;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                uri = CyProvider.getUriForFile(mActivity, packageName + ".cy.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Grants read and write on the Uri to each activity that the query resolves.
                List<ResolveInfo> resInfoList = mActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName1 = resolveInfo.activityInfo.packageName;
                    mActivity.grantUriPermission(packageName1, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } else {
                uri = Uri.fromFile(file);
            }
            // The package-archive MIME type makes the system route the intent to its installer.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            mActivity.startActivity(intent);
        } catch (Exception e) {
            // Any failure is only logged, so the user gets no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onKeyDown() {
        super.onKeyDown();
        if (System.currentTimeMillis() - mLastPressTime > 100) {
            mLastPressTime = System.currentTimeMillis();
        }
    }
}
