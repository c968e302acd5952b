/*
 * Shows the SDK's account login dialog and runs account-and-password login against the server. The
 * constructor stores the host activity in a static field and may start an automatic login from
 * saved SPModel state before showing the dialog. initView binds the views by resource name and
 * turns the server config's login types into Constants flags, which onClick later uses to pick a
 * register dialog. onActivityCreated fills the inputs and the saved-account dropdown from SPModel.
 * login checks the input, shows LoginLoadingDialog and calls HttpModel.login; on success it stores
 * cookies, session id and profile in SPModel, then closes the host activity and shows the floating
 * view.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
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
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.JsonUtils;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.MD5Util;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.Utils;
import com.cy.yyjia.sdk.view.CyProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance; each call to the Activity constructor overwrites
     * it. The no-argument constructor leaves it unchanged, so that path depends on an earlier
     * instance having set it.
     */
    private static Activity mActivity;
    private static Dialog mDialog = null;
    private ImageView ivDismiss, ivShowPassword, ivAccountList, ivAutoLogin, ivAgree;
    private EditText etAccount, etPassword;
    private Button btnLogin, tvRegisterNow;
    /**
     * Replaced on each login call, so onError dismisses the loading dialog of the most recent
     * attempt.
     */
    private LoginLoadingDialog loginLoadingDialog;
    private TextView tvForgetPassword, tvAgreement, tvPrivacy;
    private LinearLayout llTouristLogin, llQQLogin, llWeiboLogin;
    private ListView lvAccountList;
    /**
     * Saved usernames in SPModel map order, followed by one trailing "clear record" label; the
     * item click handler treats the last position as that label.
     */
    private List<String> loginUserList;

    /**
     * Agreement consent. It starts false for each new instance, so the login and wx branches of
     * onClick refuse until ivAgree has been tapped.
     */
    private boolean isChecked = false;

    private long mLastPressTime = 0;

    public LoginDialog() {
    }

    /**
     * The automatic login runs before showDialog, so its loading dialog can appear before this
     * dialog does. It calls login directly, so it never passes the isChecked consent check that
     * onClick applies.
     */
    public LoginDialog(Activity activity) {

        mActivity = activity;

        if (SPModel.getLoginStatus(activity) && SPModel.getAutoLoginStatus(activity)
                && !SPModel.isThirdLogin(activity)) {
            login(SPModel.getUserName(mActivity), SPModel.getPassword(mActivity));
        } else {
            // Clears a saved login flag when auto-login does not apply, so a later check of
            // getLoginStatus does not see a session that was never renewed.
            SPModel.setLoginStatus(mActivity, false);
        }

        showDialog(activity);
    }

    @Override
    protected void initView(View view) {

        // Ids are resolved from names at run time, so every name below must exist in the
        // yyj_sdk_dialog_login layout. The listener calls that follow dereference each of these
        // views.
        ivDismiss = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_dismiss"));
        etAccount = view.findViewById(ResourceUtils.getIdById(mActivity, "et_account"));
        ivAccountList = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_account_list"));
        etPassword = view.findViewById(ResourceUtils.getIdById(mActivity, "et_password"));
        ivShowPassword = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_show_password"));
        btnLogin = view.findViewById(ResourceUtils.getIdById(mActivity, "btn_login"));
        tvForgetPassword = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_forget_password"));
        tvRegisterNow = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_register_now"));
        ivAutoLogin = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_auto_login"));

        llTouristLogin = view.findViewById(ResourceUtils.getIdById(mActivity, "ll_tourist_login"));
        llQQLogin = view.findViewById(ResourceUtils.getIdById(mActivity, "ll_qq_login"));
        llWeiboLogin = view.findViewById(ResourceUtils.getIdById(mActivity, "ll_sina_login"));
        lvAccountList = view.findViewById(ResourceUtils.getIdById(mActivity, "lv_account_list"));
        ivAgree = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_read_agreement"));
        tvAgreement = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_useragreement"));
        tvPrivacy = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_privacy"));


        // These views share onClick below; ivAgree, tvAgreement and tvPrivacy get their own
        // anonymous listeners further down.
        ivDismiss.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvRegisterNow.setOnClickListener(this);
        ivShowPassword.setOnClickListener(this);
        llTouristLogin.setOnClickListener(this);
        llQQLogin.setOnClickListener(this);
        llWeiboLogin.setOnClickListener(this);
        ivAccountList.setOnClickListener(this);
        ivAutoLogin.setOnClickListener(this);

        LogUtils.E("---12312222222222222222222222222222222222222222222222222221231231312---"
                + SdkManager.getInstance().getConfigInfo().getLoginTypeList());

        // Types are matched without regard to case, but the stored REGISTER_* value keeps the
        // server's spelling. For example, types ["Phone","try"] set REGISTER_PHONE to "Phone" and
        // isCanPhoneRegister to true, set REGISTER_TRY to "try", and leave the account flag alone.
        // This loop only ever sets the flags to true.
        if (SdkManager.getInstance().getConfigInfo().getLoginTypeList() != null) {
            for (int i = 0; i < SdkManager.getInstance().getConfigInfo().getLoginTypeList().size(); i++) {
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList()
                        .get(i).getType().equalsIgnoreCase("phone")) {
                    Constants.REGISTER_PHONE = SdkManager.getInstance().getConfigInfo().getLoginTypeList()
                            .get(i).getType();
                    Constants.isCanPhoneRegister = true;
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList()
                        .get(i).getType().equalsIgnoreCase("account")) {
                    Constants.REGISTER_ACCOUNT = SdkManager.getInstance().getConfigInfo().getLoginTypeList()
                            .get(i).getType();
                    Constants.isCanAccountRegister = true;
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList()
                        .get(i).getType().equalsIgnoreCase("try")) {
                    Constants.REGISTER_TRY = SdkManager.getInstance().getConfigInfo().getLoginTypeList()
                            .get(i).getType();
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList()
                        .get(i).getType().equalsIgnoreCase("qq")) {
                    Constants.REGISTER_QQ = SdkManager.getInstance().getConfigInfo().getLoginTypeList()
                            .get(i).getType();
                }
            }
        }

        // Flips consent and its icon together, so the image always reflects isChecked.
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
        // Opens WebViewActivity with a localized title and the agreement URL from the config;
        // tvPrivacy below does the same with the privacy policy URL.
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByString(mActivity, "yyj_sdk_useragreement"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreement());
                mActivity.startActivity(intent);
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByString(mActivity, "yyj_sdk_privacy"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getPrivacyPolicy());
                mActivity.startActivity(intent);
            }
        });
        // The tourist row is made visible only when quickRes equals exactly "yes", with case
        // counted. Otherwise its visibility stays as the layout sets it.
        if (SdkManager.getInstance().getConfigInfo() != null
                && SdkManager.getInstance().getConfigInfo().getQuickRes() != null) {
            if (SdkManager.getInstance().getConfigInfo().getQuickRes().equals("yes")) {
                llTouristLogin.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected String inflateLayoutName() {
        // Name of the layout resource for this dialog; every id looked up in initView has to exist
        // in it.
        return "yyj_sdk_dialog_login";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved credentials are prefilled only when the last login was not a third-party one.
        if (!TextUtils.isEmpty(SPModel.getUserName(mActivity)) && !SPModel.isThirdLogin(mActivity)) {
            etAccount.setText(SPModel.getUserName(mActivity));
        }

        if (!TextUtils.isEmpty(SPModel.getPassword(mActivity)) && !SPModel.isThirdLogin(mActivity)) {
            etPassword.setText(SPModel.getPassword(mActivity));
        }

        loginUserList = new ArrayList<String>();

        // A LinkedHashMap keeps insertion order, so list positions follow the saved order. The map
        // is final so the item click handler can look up the saved password by username.
        final LinkedHashMap<String, String> map = SPModel.getLoginUserList(mActivity);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            loginUserList.add(entry.getKey());
        }

        // Appended after the usernames, so it always sits at index size()-1, which the item click
        // handler checks for.
        loginUserList.add(ResourceUtils.getStringByString(mActivity, "yyj_sdk_clear_record"));

        final SpinnerListAdapter adapter = new SpinnerListAdapter(mActivity, loginUserList);
        lvAccountList.setAdapter(adapter);
        // Deleting position p removes the SPModel entry keyed "username_" + p and element p from
        // the list, then hides the dropdown. If the deleted name is the one in the account field,
        // both fields and the stored username and password are also cleared.
        adapter.setDeleteListener(new SpinnerListAdapter.MyItemClickListener() {
            @Override
            public void onClick(View view, int position) {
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

        lvAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With two saved accounts the list has size 3, so position 2 is the clear entry.
                // Choosing it wipes every stored username plus the current credentials and empties
                // loginUserList, the clear entry included.
                if (position == loginUserList.size() - 1) {
                    // last entry clears the saved account records
                    lvAccountList.setVisibility(View.GONE);
                    SPModel.removeAllUserName(mActivity);
                    SPModel.removeUserName(mActivity);
                    SPModel.removeUserPassword(mActivity);
                    etAccount.setText("");
                    etPassword.setText("");
                    loginUserList.clear();
                    lvAccountList.setVisibility(View.GONE);
                } else {
                    // Picking a saved account logs in at once with the password from the map,
                    // without the consent check.
                    login(loginUserList.get(position), map.get(loginUserList.get(position)));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked id against an id resolved by name at click time.
        // Dismiss tells the login listener the user cancelled and finishes the host activity.
        if (v.getId() == ResourceUtils.getIdById(mActivity, "iv_dismiss")) {
            dismissDialog();
            SdkCenter.getInstance().getLoginListener().onCancel();
            mActivity.finish();
        } else if (v.getId() == ResourceUtils.getIdById(mActivity, "btn_login")) {

            if (!isChecked) {
                ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_please_consent_to_registration_agreement"));
                return;
            }
            login(etAccount.getText().toString(), etPassword.getText().toString());
        } else if (v.getId() == ResourceUtils.getIdById(mActivity, "tv_forget_password")) {
            new ResetPasswordDialog().showDialog(mActivity);
            dismissDialog();
        } else if (v.getId() == ResourceUtils.getIdById(mActivity, "tv_register_now")) {
            // Both phone and account allowed opens TelRegisterDialog; account only opens
            // CommonRegisterDialog; any other case, including neither flag set, falls back to
            // TelRegisterDialog.
            if (Constants.isCanPhoneRegister && Constants.isCanAccountRegister) {
                new TelRegisterDialog().showDialog(mActivity);
                dismissDialog();
            } else if (Constants.isCanAccountRegister) {
                new CommonRegisterDialog().showDialog(mActivity);
                dismissDialog();
            } else {
                new TelRegisterDialog().showDialog(mActivity);
                dismissDialog();
            }
        } else if (v.getId() == ResourceUtils.getIdById(mActivity, "iv_auto_login")) {
            // The icon is set for the new value, the opposite of the one just read, before that
            // value is persisted.
            boolean isAutoLogin = SPModel.getAutoLoginStatus(mActivity);
            if (isAutoLogin) {
                ivAutoLogin.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "yyj_sdk_ic_uncheck"));
            } else {
                ivAutoLogin.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "yyj_sdk_ic_check"));
            }
            SPModel.setAutoLoginStatus(mActivity, !isAutoLogin);
        } else if (v.getId() == ResourceUtils.getIdById(mActivity, "iv_show_password")) {
            // toggle between hidden and visible password
            if (etPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                // The visible variant is set without TYPE_CLASS_TEXT, so the next tap finds a
                // value unequal to the hidden combination and takes the else branch back to
                // hidden.
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivShowPassword.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "yyj_sdk_ic_show_password"));
            } else {
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                ivShowPassword.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "yyj_sdk_ic_hide_password"));
            }
        } else if (v.getId() == ResourceUtils.getIdById(mActivity, "ll_tourist_login")) {
            // Tourist login hands over to OneRegisterDialog and closes this dialog.
            new OneRegisterDialog().showDialog(mActivity);
            dismissDialog();
        } else if (v.getId() == ResourceUtils.getIdById(mActivity, "ll_wx_login")) {
            // Like the login button, this branch requires consent before starting third-party
            // login with REGISTER_WEIXIN.
            if (!isChecked) {
                ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_please_consent_to_registration_agreement"));
                return;
            }
            thirdPartyLogin(Constants.REGISTER_WEIXIN);
        } else if (v.getId() == ResourceUtils.getIdById(mActivity, "ll_qq_login")) {
            // QQ login: no action
        } else if (v.getId() == ResourceUtils.getIdById(mActivity, "ll_sina_login")) {
            // Weibo login: no action
        } else if (v.getId() == ResourceUtils.getIdById(mActivity, "iv_account_list")) {
            // Toggles the saved-account dropdown between visible and gone.
            if (lvAccountList.getVisibility() == View.VISIBLE) {
                lvAccountList.setVisibility(View.GONE);
            } else {
                lvAccountList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns early with a fixed toast when Utils.checkUserName returns a non-empty message (the
     * message itself is not shown) or when Utils.validatePass rejects the password. Only after
     * both checks pass is the loading dialog created and the request sent.
     */
    private void login(String userName, String password) {

        if (!TextUtils.isEmpty(Utils.checkUserName(mActivity, userName))) {
            ToastUtils.showShortToast(mActivity,
                    ResourceUtils.getStringByString(mActivity, "yyj_sdk_user_name_is_empty"));
            return;
        }

        if (!Utils.validatePass(password)) {
            ToastUtils.showShortToast(mActivity,
                    ResourceUtils.getStringByString(mActivity, "yyj_sdk_password_input_tip"));
            return;
        }
        loginLoadingDialog = new LoginLoadingDialog(userName);
        // Switching account from the loading dialog closes this dialog, finishes the host activity
        // and logs out through SdkManager.
        loginLoadingDialog.setSwitchAccountListener(new LoginLoadingDialog.SwitchAccountListener() {
            @Override
            public void switchAccount() {
                dismissDialog();
                mActivity.finish();
                SdkManager.getInstance().logout();
            }
        });
        loginLoadingDialog.showDialog(mActivity);
        // Sends the login type "account" and leaves the remaining string arguments empty.
        HttpModel.login(mActivity, userName, password, "account", "", "", "", "",
                "", new CodeDataResult() {
                    @Override
                    public void onSuccess(String result) {

                        LoadingDialog.stopDialog();
                        try {
                            // The response must hold "cookies" as a JSON list and "userInfo" as a
                            // JSON object in string form; any missing key throws JSONException and
                            // ends in the catch block. Each cookie is appended as name=value
                            // followed by ";&". For example, a=1 and auth_x=k give
                            // "a=1;&auth_x=k;&" and session id k. If several names contain "auth",
                            // the last one wins.
                            JSONObject jsonObject = new JSONObject(result);
                            String cookies = jsonObject.getString("cookies");
                            List<CookiesInfo> list = JsonUtils.jsonToList(cookies, CookiesInfo.class);
                            String cookiesStr = "";
                            for (CookiesInfo cookiesInfo : list) {
                                if (cookiesInfo.getName().contains("auth")) {
                                    SPModel.setSessionId(mActivity, cookiesInfo.getValue());
                                }
                                cookiesStr += cookiesInfo.getName() + "=" + cookiesInfo.getValue() + ";&";
                            }
                            SPModel.setCookies(mActivity, cookiesStr);

                            String userInfo = jsonObject.getString("userInfo");
                            JSONObject userInfoJsonObject = new JSONObject(userInfo);

                            // Every one of these keys must be present, or getString throws.
                            String uid = userInfoJsonObject.getString("uid");
                            String realName = userInfoJsonObject.getString("realName");
                            String idCard = userInfoJsonObject.getString("idCard");
                            String age = userInfoJsonObject.getString("age");
                            String phone = userInfoJsonObject.getString("telphone");

                            // Per-user values are keyed by the username read back just after
                            // setUserName, so they are filed under this login. Phone binding is
                            // true when telphone is non-empty, and authentication is true when
                            // idCard is non-empty.
                            SPModel.setUid(mActivity, uid);
                            SPModel.setUserName(mActivity, userName);
                            SPModel.setPassword(mActivity, password);
                            SPModel.setLoginStatus(mActivity, true);
                            SPModel.setThirdLogin(mActivity, false);
                            SPModel.setLoginUser(mActivity, userName, password);
                            if (TextUtils.isEmpty(phone)) {
                                SPModel.setBindingPhone(mActivity, false, SPModel.getUserName(mActivity));
                            } else {
                                SPModel.setBindingPhone(mActivity, true, SPModel.getUserName(mActivity));
                            }
                            if (TextUtils.isEmpty(idCard)) {
                                SPModel.setAuthentication(mActivity, false, SPModel.getUserName(mActivity));
                            } else {
                                SPModel.setAuthentication(mActivity, true, SPModel.getUserName(mActivity));
                            }
                            SPModel.setRealName(mActivity, realName, SPModel.getUserName(mActivity));
                            SPModel.setIDCard(mActivity, idCard, SPModel.getUserName(mActivity));
                            SPModel.setAge(mActivity, age, SPModel.getUserName(mActivity));

                            // The dialog is dismissed now and again after 2000 ms, when the host
                            // activity is finished and the floating view is shown. Handler() with
                            // no argument binds to the current thread's Looper, so this callback
                            // must run on a thread that has one.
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
                            // A malformed response closes the dialog and the activity and reports
                            // the exception text to the login listener.
                            e.printStackTrace();
                            dismissDialog();
                            mActivity.finish();
                            SdkCenter.getInstance().getLoginListener().onError(e.toString());
                        }
                    }

                    @Override
                    public void onError(int code, String msg, Exception e) {
                        // Undoes any partial session: cookies, session id, login status and isInit
                        // are reset and the float view is hidden. With the login status false, the
                        // constructor will not try auto-login next time.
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
     * When the mediator package is installed, its MainActivity is started by explicit component.
     * It receives a "sign" extra (an MD5 hash of a fixed string) and the login way, with request
     * code 1000, so the result returns to the host activity's onActivityResult. Otherwise the
     * bundled apk is copied into the app's files directory.
     */
    private void thirdPartyLogin(String loginWay) {

        LoadingDialog.stopDialog();
        if (Utils.isInstallApp(mActivity, Config.MEDIATOR_SDK_PACKAGE_NAME)) {
            String activity = Config.MEDIATOR_SDK_PACKAGE_NAME + ".MainActivity";
            ComponentName component = new ComponentName(Config.MEDIATOR_SDK_PACKAGE_NAME, activity);
            Intent loginIntent = new Intent();
            loginIntent.setComponent(component);
            loginIntent.putExtra("sign", MD5Util.toMD5("yyjiasdk"));
            loginIntent.putExtra("way", loginWay);
            LoadingDialog.startDialog(mActivity);
            LogUtils.E("---123456789---" + loginIntent);
            mActivity.startActivityForResult(loginIntent, 1000);
            dismissDialog();
        } else {
            // copy the bundled mediator apk into the app's files directory
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = mActivity.getClass().getResourceAsStream("/assets/MediatorSDK.apk");
                // From API N the copy is created private; below N it is opened with
                // MODE_WORLD_READABLE. This matches installApk, which uses a content Uri from N on
                // and a plain file Uri before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fos = mActivity.openFileOutput("MediatorSDK.apk", Activity.MODE_PRIVATE);
                } else {
                    fos = mActivity.openFileOutput("MediatorSDK.apk", Activity.MODE_WORLD_READABLE);
                }
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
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
            // openFileOutput writes into getFilesDir(), so this path points at the copy just
            // written.
            final File upgradeFile = new File(mActivity.getFilesDir().getPath() + "/MediatorSDK.apk");

            String pkName = mActivity.getPackageName();
            LogUtils.E("---1234567891---" + pkName);
        }
    }

    /**
     * Builds an ACTION_VIEW intent with the apk MIME type. From API N the file is wrapped in a
     * content Uri whose authority is pkname + ".cy.fileprovider", which must match the provider
     * declared for the app. Read and write access is granted to each activity the query returns.
     * Any exception is printed, and no install is started.
     */
    private void installApk(File file, String pkname) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
//                自7.0开始，不允许用file://的方式直接启动intent的activity
                apkUri = CyProvider.getUriForFile(mActivity, pkname + ".cy.fileprovider", file);
                /** 添加这一句表示对目标应用临时授权该Uri所代表的文件 */
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                List<ResolveInfo> resInfoList = mActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    mActivity.grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

            } else {
//                7.0以下使用原方法
                apkUri = Uri.fromFile(file);
            }
            // The apk MIME type sends the intent to the system package installer.
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onKeyDown() {
        super.onKeyDown();

        // Records the press time only when more than 100 ms have passed since the last recorded
        // press.
        if (System.currentTimeMillis() - mLastPressTime > 100) {
            mLastPressTime = System.currentTimeMillis();
        }
    }
}
