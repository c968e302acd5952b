/*
 * Collects a real name and an id number and sends them through HttpModel.realName. On success, it
 * stores the authenticated flag and the returned name, id number and age under the user name saved
 * in SPModel, then shows a success toast and closes. The back icon only closes the dialog and does
 * not return to login. A request error shows the server's message and leaves the form open for
 * another try.
 */
package com.cy.yyjia.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道实名认证：姓名和身份证号
 */
public class RealNameDialog extends BaseDialog implements View.OnClickListener {
    private EditText etRealName, etIdCard;

    @Override
    protected void initView(View view) {
        etRealName = view.findViewById(ResourceUtils.getIdById(mActivity, "et_real_name"));
        etIdCard = view.findViewById(ResourceUtils.getIdById(mActivity, "et_id_card"));
        view.findViewById(ResourceUtils.getIdById(mActivity, "iv_back")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_submit")).setOnClickListener(this);
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_real_name";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getIdById(mActivity, "iv_back")) {
            dismissDialog();
            return;
        }
        String realName = etRealName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        // Both fields are trimmed first, so a field holding only spaces counts as empty; the id
        // number is not checked locally.
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
            toast("yyj_sdk_real_name_is_empty");
            return;
        }
        HttpModel.realName(mActivity, realName, idCard, new CodeDataResult() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject info = new JSONObject(data);
                    // The user name is read once and used as the key for all four writes, so they
                    // land on the same account.
                    String userName = SPModel.getUserName(mActivity);
                    SPModel.setAuthentication(mActivity, true, userName);
                    // The stored values come from the response, not from the text fields; the age,
                    // for example, is known only from the response.
                    SPModel.setRealName(mActivity, info.getString("realName"), userName);
                    SPModel.setIDCard(mActivity, info.getString("idCard"), userName);
                    SPModel.setAge(mActivity, info.getString("age"), userName);
                    toast("yyj_sdk_real_name_success");
                    // The dialog closes only after all four values are stored; a response that
                    // cannot be read shows the error toast and keeps it open.
                    dismissDialog();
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
}
