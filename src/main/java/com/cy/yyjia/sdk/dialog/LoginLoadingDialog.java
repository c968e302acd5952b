/*
 * Shows the account being logged in, filled into the yyj_sdk_logging_in format. Its one button
 * closes the dialog and then asks the listener to switch accounts. Back has no effect here, so
 * within this class that button is the only control that closes it.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.cy.yyjia.sdk.utils.ResourceUtils;

/**
 * 登录中：显示账号，可切换账号
 */
public class LoginLoadingDialog extends BaseDialog {
    private String mAccount;
    private SwitchAccountListener mSwitchAccountListener;

    /**
     * DialogFragment needs a public no-arg constructor so the framework can re-create it; this one
     * leaves mAccount null.
     */
    public LoginLoadingDialog() {
    }

    public LoginLoadingDialog(String account) {
        mAccount = account;
    }

    public void setSwitchAccountListener(SwitchAccountListener listener) {
        mSwitchAccountListener = listener;
    }

    @Override
    protected void initView(View view) {
        TextView tvAccount = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_account"));
        tvAccount.setText(String.format(ResourceUtils.getStringByString(mActivity, "yyj_sdk_logging_in"), mAccount));
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_switch_account")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the listener runs; with no listener set,
                        // the button only closes it.
                        dismissDialog();
                        if (mSwitchAccountListener != null) {
                            mSwitchAccountListener.switchAccount();
                        }
                    }
                });
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_login_loading";
    }

    public interface SwitchAccountListener {
        void switchAccount();
    }
}
