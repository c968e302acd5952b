/*
 * Reuses the titled web page for the privacy terms and shows the consent row beneath it. Agreeing
 * stores the consent through SPModel and opens LoginActivity. Disagreeing, the back icon and the
 * system back key all tell the login listener onCancel. Every path then closes the screen.
 */
package com.cy.yyjia.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;

/**
 * 隐私条款：同意后记住并打开登录，不同意则取消登录
 */
public class WebViewToActivity extends WebViewActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(ResourceUtils.getIdById(this, "ll_consent")).setVisibility(View.VISIBLE);
        // This replaces the parent's back listener, which only finished, so that the back icon now
        // counts as disagreeing.
        findViewById(ResourceUtils.getIdById(this, "iv_back")).setOnClickListener(this);
        findViewById(ResourceUtils.getIdById(this, "btn_agree")).setOnClickListener(this);
        findViewById(ResourceUtils.getIdById(this, "btn_disagree")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_agree agrees; every other view that reaches this method falls through to the
        // cancel branch.
        if (v.getId() == ResourceUtils.getIdById(this, "btn_agree")) {
            SPModel.setAgreeStatus(this, true);
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            SdkCenter.getInstance().getLoginListener().onCancel();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key is routed through the disagree path, so it also cancels the login.
        onClick(findViewById(ResourceUtils.getIdById(this, "btn_disagree")));
    }
}
