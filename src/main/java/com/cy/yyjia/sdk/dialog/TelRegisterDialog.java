/*
 * Shows a form that takes a phone number, a code and a password, asks the server to send the code,
 * and then submits all three to HttpModel. initView binds the three inputs and the back, send-code
 * and submit buttons to onClick, which checks the inputs in a fixed order before any request goes
 * out. titleName, codeType and submit are protected, so a subclass can reuse the same form for
 * another phone flow by overriding them.
 */
package com.cy.yyjia.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.Utils;

/**
 * 手机注册：手机号、服务器发的验证码、密码
 */
public class TelRegisterDialog extends BaseDialog implements View.OnClickListener {
    private EditText etPhone, etCode, etPassword;

    @Override
    protected void initView(View view) {
        TextView tvTitle = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_title"));
        tvTitle.setText(ResourceUtils.getStringByString(mActivity, titleName()));
        etPhone = view.findViewById(ResourceUtils.getIdById(mActivity, "et_phone"));
        etCode = view.findViewById(ResourceUtils.getIdById(mActivity, "et_code"));
        etPassword = view.findViewById(ResourceUtils.getIdById(mActivity, "et_password"));
        view.findViewById(ResourceUtils.getIdById(mActivity, "iv_back")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_send_code")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_submit")).setOnClickListener(this);
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_phone";
    }

    protected String titleName() {
        return "yyj_sdk_phone_register";
    }

    /** 验证码用途 */
    protected String codeType() {
        return "register";
    }

    protected void submit(String phone, String code, String password) {
        HttpModel.phoneRegister(mActivity, phone, code, password, new AccountResult());
    }

    @Override
    public void onClick(View v) {
        // Read before the branches so that the empty check below covers both send-code and submit;
        // the back button is tested first, so it works even with an empty phone field.
        String phone = etPhone.getText().toString().trim();
        if (v.getId() == ResourceUtils.getIdById(mActivity, "iv_back")) {
            backToLogin(null, null);
        } else if (TextUtils.isEmpty(phone)) {
            toast("yyj_sdk_phone_is_empty");
        } else if (v.getId() == ResourceUtils.getIdById(mActivity, "btn_send_code")) {
            // Sending a code needs only the phone. Either way the returned text is shown as a
            // toast: the server's msg, or HttpClient's local error text.
            HttpModel.sendCode(mActivity, phone, codeType(), new CodeMsgResult() {
                @Override
                public void onSuccess(String msg) {
                    ToastUtils.showShortToast(mActivity, msg);
                }

                @Override
                public void onError(int code, String msg, Exception e) {
                    ToastUtils.showShortToast(mActivity, msg);
                }
            });
        } else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
            toast("yyj_sdk_code_is_empty");
        } else if (!Utils.validatePass(etPassword.getText().toString())) {
            toast("yyj_sdk_password_input_tip");
        } else {
            submit(phone, etCode.getText().toString().trim(), etPassword.getText().toString());
        }
    }
}
