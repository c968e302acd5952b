package com.cy.yyjia.sdk.dialog;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：手机号、验证码、新密码
 */
public class ResetPasswordDialog extends TelRegisterDialog {

    @Override
    protected String titleName() {
        return "yyj_sdk_reset_password";
    }

    @Override
    protected String codeType() {
        return "reset";
    }

    @Override
    protected void submit(String phone, String code, String password) {
        HttpModel.resetPassword(mActivity, phone, code, password, new AccountResult() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject account = new JSONObject(data);
                    SPModel.setLoginUser(mActivity, account.getString("userName"), account.getString("password"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(data);
                if (SdkCenter.getInstance().getChangePasswordListener() != null) {
                    SdkCenter.getInstance().getChangePasswordListener().onSuccess();
                }
            }
        });
    }
}
