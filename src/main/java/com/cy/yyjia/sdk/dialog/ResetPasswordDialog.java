package com.cy.yyjia.sdk.dialog;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;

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
        HttpModel.resetPassword(mActivity, phone, code, password, new AccountResult());
    }

    /**
     * A changed password is also saved with the account in the list of used accounts, and the
     * listener hears of it.
     */
    @Override
    protected void backToLogin(String userName, String password) {
        // The changed password is saved into the list of used accounts before super saves the
        // login fields.
        if (userName != null) {
            SPModel.setLoginUser(mActivity, userName, password);
        }
        super.backToLogin(userName, password);
        // The listener is told only when an account came back, and a missing listener is allowed.
        if (userName != null && SdkCenter.getInstance().getChangePasswordListener() != null) {
            SdkCenter.getInstance().getChangePasswordListener().onSuccess();
        }
    }
}
