/*
 * Hosts the login flow: once created, the activity only builds a LoginDialog on itself and adds no
 * view or logic of its own.
 */
package com.cy.yyjia.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cy.yyjia.sdk.c.LoginDialog;

/**
 * 登录界面的载体
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LoginDialog(this);
    }
}
