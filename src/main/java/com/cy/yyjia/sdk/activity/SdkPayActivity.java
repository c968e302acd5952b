/*
 * Shows the goods name and amount from the PayInfo passed in, and on submit sends the order
 * through HttpModel.pay. The result's "status" field decides the outcome: "paid" reaches the pay
 * listener's onSuccess with the game's order id, and any other value or unreadable data reaches
 * onError. The back icon and the system back key both report onCancel. Every outcome, including a
 * request error, ends with finish().
 */
package com.cy.yyjia.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面：显示商品和金额，支付时向服务器下单，服务器返回已支付才算成功
 */
public class SdkPayActivity extends Activity implements View.OnClickListener {
    private PayInfo mPayInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdByLayout(this, "yyj_sdk_activity_pay"));
        // The starter must put a PayInfo under the key "PAY_INFO"; the lines below read it
        // straight away.
        mPayInfo = (PayInfo) getIntent().getSerializableExtra("PAY_INFO");
        TextView tvGoods = findViewById(ResourceUtils.getIdById(this, "tv_goods_name"));
        TextView tvMoney = findViewById(ResourceUtils.getIdById(this, "tv_money"));
        tvGoods.setText(mPayInfo.getGoodsName());
        // The money string fills the yyj_sdk_money format as given, without being parsed; for
        // example, "6.00" replaces the format's placeholder.
        tvMoney.setText(String.format(ResourceUtils.getStringByString(this, "yyj_sdk_money"), mPayInfo.getMoney()));
        findViewById(ResourceUtils.getIdById(this, "iv_back")).setOnClickListener(this);
        findViewById(ResourceUtils.getIdById(this, "btn_submit")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getIdById(this, "iv_back")) {
            onBackPressed();
            return;
        }
        // Disabling the button stops a second order while this one runs; it is never enabled
        // again, because every callback finishes the activity.
        v.setEnabled(false);
        HttpModel.pay(this, mPayInfo, new CodeDataResult() {
            @Override
            public void onSuccess(String data) {
                try {
                    String status = new JSONObject(data).getString("status");
                    // Only the exact string "paid" counts as success; "unpaid" or "PAID" goes to
                    // the else branch.
                    if ("paid".equals(status)) {
                        SdkCenter.getInstance().getPayListener().onSuccess(status, mPayInfo.getCpOrderId());
                    } else {
                        ToastUtils.showShortToast(SdkPayActivity.this,
                                ResourceUtils.getStringByString(SdkPayActivity.this, "yyj_sdk_unpaid"));
                        SdkCenter.getInstance().getPayListener().onError();
                    }
                } catch (JSONException e) {
                    SdkCenter.getInstance().getPayListener().onError();
                }
                finish();
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                ToastUtils.showShortToast(SdkPayActivity.this, msg);
                SdkCenter.getInstance().getPayListener().onError();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Overriding back makes the system key report a cancel before closing, instead of closing
        // silently.
        SdkCenter.getInstance().getPayListener().onCancel();
        finish();
    }
}
