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
import com.cy.yyjia.sdk.bean.CookiesInfo;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.view.CyProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends a implements View.OnClickListener {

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

    private h loginLoadingDialog;

    private boolean isChecked;

    private List<String> loginUserList;

    private long mLastPressTime = 0;

    public LoginDialog() {
    }

    public LoginDialog(Activity activity) {
        this.mActivity = activity;
        if (com.cy.yyjia.sdk.f.c.getLoginStatus(mActivity) && com.cy.yyjia.sdk.f.c.getAutoLoginStatus(mActivity) && !com.cy.yyjia.sdk.f.c.isThirdLogin(mActivity)) {
            login(com.cy.yyjia.sdk.f.c.getUserName(mActivity), com.cy.yyjia.sdk.f.c.getPassword(mActivity));
        } else {
            com.cy.yyjia.sdk.f.c.setLoginStatus(mActivity, false);
        }
        showDialog(activity);
    }

    @Override
    protected void initView(View contentView) {
        ImageView ivDismiss = (ImageView) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "iv_dismiss"));
        etAccount = (EditText) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "et_account"));
        ivAccountList = (ImageView) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "iv_account_list"));
        etPassword = (EditText) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "et_password"));
        ivShowPassword = (ImageView) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "iv_show_password"));
        Button btnLogin = (Button) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "btn_login"));
        tvForgetPassword = (TextView) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "tv_forget_password"));
        Button tvRegisterNow = (Button) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "tv_register_now"));
        ivAutoLogin = (ImageView) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "iv_auto_login"));
        llTouristLogin = (LinearLayout) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "ll_tourist_login"));
        llWXLogin = (LinearLayout) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "ll_wx_login"));
        llQQLogin = (LinearLayout) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "ll_qq_login"));
        llWeiboLogin = (LinearLayout) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "ll_sina_login"));
        lvAccountList = (ListView) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "lv_account_list"));
        ivAgree = (ImageView) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "iv_read_agreement"));
        tvAgreement = (TextView) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "tv_useragreement"));
        tvPrivacy = (TextView) contentView.findViewById(com.cy.yyjia.sdk.h.i.getIdById(mActivity, "tv_privacy"));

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

        if (SdkManager.getInstance().getConfigInfo().getLoginTypeList() != null) {
            for (int i = 0; i < SdkManager.getInstance().getConfigInfo().getLoginTypeList().size(); i++) {
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType().equalsIgnoreCase("phone")) {
                    com.cy.yyjia.sdk.b.c.REGISTER_PHONE = SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType();
                    com.cy.yyjia.sdk.b.c.isCanPhoneRegister = true;
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType().equalsIgnoreCase("account")) {
                    com.cy.yyjia.sdk.b.c.REGISTER_ACCOUNT = SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType();
                    com.cy.yyjia.sdk.b.c.isCanAccountRegister = true;
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType().equalsIgnoreCase("try")) {
                    com.cy.yyjia.sdk.b.c.REGISTER_TRY = SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType();
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType().equalsIgnoreCase("weixin")) {
                    com.cy.yyjia.sdk.b.c.REGISTER_WEIXIN = SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType();
                    llWXLogin.setVisibility(View.VISIBLE);
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType().equalsIgnoreCase("qq")) {
                    com.cy.yyjia.sdk.b.c.REGISTER_QQ = SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType();
                }
            }
        }

        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    ivAgree.setImageResource(com.cy.yyjia.sdk.h.i.getIdByDrawable(mActivity, "yyj_sdk_ic_uncheck"));
                    isChecked = false;
                } else {
                    ivAgree.setImageResource(com.cy.yyjia.sdk.h.i.getIdByDrawable(mActivity, "yyj_sdk_ic_check"));
                    isChecked = true;
                }
            }
        });

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", com.cy.yyjia.sdk.h.i.getStringByString(mActivity, "yyj_sdk_useragreement"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreement());
                mActivity.startActivity(intent);
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", com.cy.yyjia.sdk.h.i.getStringByString(mActivity, "yyj_sdk_privacy"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getPrivacyPolicy());
                mActivity.startActivity(intent);
            }
        });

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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!TextUtils.isEmpty(com.cy.yyjia.sdk.f.c.getUserName(mActivity)) && !com.cy.yyjia.sdk.f.c.isThirdLogin(mActivity)) {
            etAccount.setText(com.cy.yyjia.sdk.f.c.getUserName(mActivity));
        }
        if (!TextUtils.isEmpty(com.cy.yyjia.sdk.f.c.getPassword(mActivity)) && !com.cy.yyjia.sdk.f.c.isThirdLogin(mActivity)) {
            etPassword.setText(com.cy.yyjia.sdk.f.c.getPassword(mActivity));
        }
        loginUserList = new ArrayList<>();
        final Map<String, String> map = com.cy.yyjia.sdk.f.c.getLoginUserList(mActivity);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            loginUserList.add(entry.getKey());
        }
        loginUserList.add(com.cy.yyjia.sdk.h.i.getStringByString(mActivity, "yyj_sdk_clear_record"));
        com.cy.yyjia.sdk.a.b mAdapter = new com.cy.yyjia.sdk.a.b(mActivity, loginUserList);
        lvAccountList.setAdapter(mAdapter);
        mAdapter.setDeleteListener(new com.cy.yyjia.sdk.a.b.a() {
            @Override
            public void onClick(View v, int position) {
                com.cy.yyjia.sdk.f.c.removeUserByUserName(mActivity, "username_" + position);
                if (loginUserList.get(position).equals(etAccount.getText().toString())) {
                    etAccount.setText("");
                    etPassword.setText("");
                    com.cy.yyjia.sdk.f.c.removeUserName(mActivity);
                    com.cy.yyjia.sdk.f.c.removeUserPassword(mActivity);
                }
                loginUserList.remove(position);
                lvAccountList.setVisibility(View.GONE);
            }
        });
        lvAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == loginUserList.size() - 1) {
                    lvAccountList.setVisibility(View.GONE);
                    com.cy.yyjia.sdk.f.c.removeAllUserName(mActivity);
                    com.cy.yyjia.sdk.f.c.removeUserName(mActivity);
                    com.cy.yyjia.sdk.f.c.removeUserPassword(mActivity);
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

    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        if (itemId == com.cy.yyjia.sdk.h.i.getIdById(mActivity, "iv_dismiss")) {  // 关闭
            dismissDialog();
            com.cy.yyjia.sdk.center.a.getInstance().getLoginListener().onCancel();
            mActivity.finish();
        } else if (itemId == com.cy.yyjia.sdk.h.i.getIdById(mActivity, "btn_login")) { // 登录
            if (!isChecked) {
                com.cy.yyjia.sdk.h.l.showShortToast(mActivity, com.cy.yyjia.sdk.h.i.getStringByString(mActivity, "yyj_sdk_please_consent_to_registration_agreement"));
                return;
            }
            login(etAccount.getText().toString(), etPassword.getText().toString());
        } else if (itemId == com.cy.yyjia.sdk.h.i.getIdById(mActivity, "tv_forget_password")) { // 忘记密码
            new n().showDialog(mActivity);
            dismissDialog();
        } else if (itemId == com.cy.yyjia.sdk.h.i.getIdById(mActivity, "tv_register_now")) { // 立即注册
            if (com.cy.yyjia.sdk.b.c.isCanPhoneRegister && com.cy.yyjia.sdk.b.c.isCanAccountRegister) {
                new q().showDialog(mActivity);
                dismissDialog();
                return;
            }
            if (com.cy.yyjia.sdk.b.c.isCanAccountRegister) {
                new c().showDialog(mActivity);
                dismissDialog();
                return;
            }
            new q().showDialog(mActivity);
            dismissDialog();
        } else if (itemId == com.cy.yyjia.sdk.h.i.getIdById(mActivity, "iv_auto_login")) { // 自动登录
            boolean autoLoginStatus = com.cy.yyjia.sdk.f.c.getAutoLoginStatus(mActivity);
            if (autoLoginStatus) {
                ivAutoLogin.setImageResource(com.cy.yyjia.sdk.h.i.getIdByDrawable(mActivity, "yyj_sdk_ic_uncheck"));
            } else {
                ivAutoLogin.setImageResource(com.cy.yyjia.sdk.h.i.getIdByDrawable(mActivity, "yyj_sdk_ic_check"));
            }
            com.cy.yyjia.sdk.f.c.setAutoLoginStatus(mActivity, !autoLoginStatus);
        } else if (itemId == com.cy.yyjia.sdk.h.i.getIdById(mActivity, "iv_show_password")) { // 显示密码
            if (etPassword.getInputType() == 129) {
                etPassword.setInputType(144);
                ivShowPassword.setImageResource(com.cy.yyjia.sdk.h.i.getIdByDrawable(mActivity, "yyj_sdk_ic_show_password"));
            } else {
                etPassword.setInputType(129);
                ivShowPassword.setImageResource(com.cy.yyjia.sdk.h.i.getIdByDrawable(mActivity, "yyj_sdk_ic_hide_password"));
            }
        } else if (itemId == com.cy.yyjia.sdk.h.i.getIdById(mActivity, "ll_tourist_login")) { // 游客登录
            new l().showDialog(mActivity);
            dismissDialog();
        } else if (itemId == com.cy.yyjia.sdk.h.i.getIdById(mActivity, "ll_wx_login")) { // 微信登录
            thirdPartyLogin(com.cy.yyjia.sdk.b.c.REGISTER_WEIXIN);
        } else if (itemId == com.cy.yyjia.sdk.h.i.getIdById(mActivity, "ll_qq_login")) { // QQ 登录
        } else if (itemId == com.cy.yyjia.sdk.h.i.getIdById(mActivity, "ll_sina_login")) { // 新浪微博登录
        } else if (itemId == com.cy.yyjia.sdk.h.i.getIdById(mActivity, "iv_account_list")) { // 列表
            if (lvAccountList.getVisibility() == View.VISIBLE) {
                lvAccountList.setVisibility(View.GONE);
            } else {
                lvAccountList.setVisibility(View.VISIBLE);
            }
        }
    }

    private void login(String account, String password) {
        if (!TextUtils.isEmpty(com.cy.yyjia.sdk.h.m.checkUserName(mActivity, account))) {
            com.cy.yyjia.sdk.h.l.showShortToast(mActivity, com.cy.yyjia.sdk.h.i.getStringByString(mActivity, "yyj_sdk_user_name_is_empty"));
            return;
        }
        if (!com.cy.yyjia.sdk.h.m.validatePass(password)) {
            com.cy.yyjia.sdk.h.l.showShortToast(mActivity, com.cy.yyjia.sdk.h.i.getStringByString(mActivity, "yyj_sdk_password_input_tip"));
            return;
        }
        loginLoadingDialog = new h(account);
        loginLoadingDialog.setSwitchAccountListener(new h.a() {
            @Override
            public void switchAccount() {
                dismissDialog();
                mActivity.finish();
                SdkManager.getInstance().logout();
            }
        });
        loginLoadingDialog.showDialog(mActivity);
        com.cy.yyjia.sdk.f.a.login(mActivity, account, password, "account", "", "", "", "", "", new com.cy.yyjia.sdk.d.a.a() {
            @Override
            public void onSuccess(String data) {
                f.stopDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    List<CookiesInfo> cookiesList = com.cy.yyjia.sdk.h.f.jsonToList(jsonObject.getString("cookies"), CookiesInfo.class);
                    String cookies = "";
                    for (CookiesInfo cookiesInfo : cookiesList) {
                        if (cookiesInfo.getName().contains("auth")) {
                            com.cy.yyjia.sdk.f.c.setSessionId(mActivity, cookiesInfo.getValue());
                        }
                        cookies = cookies + cookiesInfo.getName() + "=" + cookiesInfo.getValue() + ";&";
                    }
                    com.cy.yyjia.sdk.f.c.setCookies(mActivity, cookies);
                    String userInfo = jsonObject.getString("userInfo");
                    JSONObject object = new JSONObject(userInfo);
                    String uid = object.getString("uid");
                    String realName = object.getString("realName");
                    String authentication = object.getString("idCard");
                    String age = object.getString("age");
                    String phone = object.getString("telphone");

                    com.cy.yyjia.sdk.f.c.setUid(mActivity, uid);
                    com.cy.yyjia.sdk.f.c.setUserName(mActivity, account);
                    com.cy.yyjia.sdk.f.c.setPassword(mActivity, password);
                    com.cy.yyjia.sdk.f.c.setLoginStatus(mActivity, true);
                    com.cy.yyjia.sdk.f.c.setThirdLogin(mActivity, false);
                    com.cy.yyjia.sdk.f.c.setLoginUser(mActivity, account, password);
                    if (TextUtils.isEmpty(phone)) {
                        com.cy.yyjia.sdk.f.c.setBindingPhone(mActivity, false, com.cy.yyjia.sdk.f.c.getUserName(mActivity));
                    } else {
                        com.cy.yyjia.sdk.f.c.setBindingPhone(mActivity, true, com.cy.yyjia.sdk.f.c.getUserName(mActivity));
                    }
                    if (TextUtils.isEmpty(authentication)) {
                        com.cy.yyjia.sdk.f.c.setAuthentication(mActivity, false, com.cy.yyjia.sdk.f.c.getUserName(mActivity));
                    } else {
                        com.cy.yyjia.sdk.f.c.setAuthentication(mActivity, true, com.cy.yyjia.sdk.f.c.getUserName(mActivity));
                    }
                    com.cy.yyjia.sdk.f.c.setRealName(mActivity, realName, com.cy.yyjia.sdk.f.c.getUserName(mActivity));
                    com.cy.yyjia.sdk.f.c.setIDCard(mActivity, authentication, com.cy.yyjia.sdk.f.c.getUserName(mActivity));
                    com.cy.yyjia.sdk.f.c.setAge(mActivity, age, com.cy.yyjia.sdk.f.c.getUserName(mActivity));
                    com.cy.yyjia.sdk.center.a.getInstance().isInit = true;
                    dismissDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            mActivity.finish();
                            com.cy.yyjia.sdk.center.a.getInstance().showSubsidiaryView();
                        }
                    }, 2000);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog();
                    mActivity.finish();
                    com.cy.yyjia.sdk.center.a.getInstance().getLoginListener().onError(e.toString());
                }
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                com.cy.yyjia.sdk.center.a.getInstance().getLoginListener().onError(msg);
                com.cy.yyjia.sdk.h.l.showShortToast(mActivity, msg);
                loginLoadingDialog.dismissDialog();
                com.cy.yyjia.sdk.h.m.removeAllCookie(mActivity);
                com.cy.yyjia.sdk.f.c.setLoginStatus(mActivity, false);
                SdkManager.getInstance().hideFloatView(mActivity);
                com.cy.yyjia.sdk.f.c.setCookies(mActivity, "");
                com.cy.yyjia.sdk.f.c.setSessionId(mActivity, "");
                com.cy.yyjia.sdk.center.a.getInstance().isInit = false;
            }
        });
    }

    /**
     * 第三方登录
     */
    private void thirdPartyLogin(String way) {
        f.stopDialog();
        // 判断是否安装了媒介应用
        if (com.cy.yyjia.sdk.h.m.isInstallApp(mActivity, com.cy.yyjia.sdk.b.a.MEDIATOR_SDK_PACKAGE_NAME)) {
            String className = com.cy.yyjia.sdk.b.a.MEDIATOR_SDK_PACKAGE_NAME + ".MainActivity";
            ComponentName componentName = new ComponentName(com.cy.yyjia.sdk.b.a.MEDIATOR_SDK_PACKAGE_NAME, className);
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.putExtra("sign", com.cy.yyjia.sdk.h.h.toMD5("yyjiasdk"));
            intent.putExtra("way", way);
            f.startDialog(mActivity);
            mActivity.startActivityForResult(intent, 1000);
            dismissDialog();
        } else {
            // 导出媒介 APk文件
            try {
                InputStream open = mActivity.getClass().getResourceAsStream("/assets/MediatorSDK.apk");
                FileOutputStream fos = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fos = mActivity.openFileOutput("MediatorSDK.apk", Context.MODE_PRIVATE);
                } else {
                    fos = mActivity.openFileOutput("MediatorSDK.apk", Context.MODE_WORLD_READABLE);
                }
                byte[] buffer = new byte[1024];
                int len;
                while ((len = open.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                open.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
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
                List<ResolveInfo> resInfoList = mActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName1 = resolveInfo.activityInfo.packageName;
                    mActivity.grantUriPermission(packageName1, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            mActivity.startActivity(intent);
        } catch (Exception e) {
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
