/*
 * Asks the server for a generated account as soon as the view is created, then shows the returned
 * name and password. Submit goes back to login with those credentials once they have arrived. The
 * back icon goes back to login without them. If the request fails, a toast shows the message and
 * back remains the only way out.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键注册：服务器生成账号和密码并显示
 */
public class OneRegisterDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvAccount, tvPassword;
    private String mUserName, mPassword;

    @Override
    protected void initView(View view) {
        tvAccount = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_account"));
        tvPassword = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_password"));
        view.findViewById(ResourceUtils.getIdById(mActivity, "iv_back")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_submit")).setOnClickListener(this);
        // The request is sent from initView, so each time the view is created a new account is
        // asked for.
        HttpModel.oneRegister(mActivity, new CodeDataResult() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject account = new JSONObject(data);
                    // The response must be a JSON object holding "userName" and "password"; if it
                    // cannot be read, the error toast shows and the fields stay empty.
                    mUserName = account.getString("userName");
                    mPassword = account.getString("password");
                    tvAccount.setText(mUserName);
                    tvPassword.setText(mPassword);
                } catch (JSONException e) {
                    toast("yyj_sdk_return_data_error_from_server");
                }
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                ToastUtils.showShortToast(mActivity, msg);
            }
        });
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_one_register";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getIdById(mActivity, "iv_back")) {
            backToLogin(null, null);
        } else if (mUserName != null) {
            backToLogin(mUserName, mPassword);
        }
    }
}
