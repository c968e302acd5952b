/*
 * Registers an account from a name and a password. The back icon returns to login without
 * credentials. Submit checks the trimmed name, then the password, and only when both pass does it
 * call HttpModel.accountRegister. AccountResult then returns to login with the credentials the
 * server sends back.
 */
package com.cy.yyjia.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.Utils;

/**
 * 账号注册：账号、密码
 */
public class CommonRegisterDialog extends BaseDialog implements View.OnClickListener {
    private EditText etAccount, etPassword;

    @Override
    protected void initView(View view) {
        etAccount = view.findViewById(ResourceUtils.getIdById(mActivity, "et_account"));
        etPassword = view.findViewById(ResourceUtils.getIdById(mActivity, "et_password"));
        view.findViewById(ResourceUtils.getIdById(mActivity, "iv_back")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_submit")).setOnClickListener(this);
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_common_register";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getIdById(mActivity, "iv_back")) {
            backToLogin(null, null);
            return;
        }
        // The name is trimmed but the password is not, so spaces in the password are kept and sent
        // as typed.
        String userName = etAccount.getText().toString().trim();
        String error = Utils.checkUserName(mActivity, userName);
        // checkUserName returns error text, and null or empty means the name is valid;
        // TextUtils.isEmpty covers both cases.
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showShortToast(mActivity, error);
        } else if (!Utils.validatePass(etPassword.getText().toString())) {
            toast("yyj_sdk_password_input_tip");
        } else {
            HttpModel.accountRegister(mActivity, userName, etPassword.getText().toString(), new AccountResult());
        }
    }
}
