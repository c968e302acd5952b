/*
 * Covers the channel login flow from launcher to game page: privacy consent, the checks on the
 * login form, init with the Application followed by the sub-account permission request, a wrong
 * password, auto login, the saved-account list and the WeChat button. Tests create accounts on the
 * server with unique names and use start(), Device.follow() and dialogView() to reach each screen.
 * Results are read from SPModel, toasts, the recorded listener events and started intents.
 */
package com.ixnetia.sdk;

import static com.ixnetia.device.Device.click;
import static com.ixnetia.device.Device.dialogView;
import static com.ixnetia.device.Device.find;
import static com.ixnetia.device.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.dialog.LoginLoadingDialog;
import com.cy.yyjia.sdk.model.SPModel;
import com.ixnetia.device.Device;
import com.pelmetia.sdk.core.model.manage.UserInfoManage;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTestBase {

    @Test
    public void loginWithSubAccountOpensGamePageWithAggregatorToken() {
        // login() returns the channel account name, which SdkManager then reports as the user
        // name.
        String account = login();
        assertEquals(account, SdkManager.getInstance().getUserName());
        String token = UserInfoManage.getInstance().getToken();
        // The token comes from the aggregator login and starts with "sy". It is appended to the
        // game URL, which carries aid 1001 (the appid also used in ORDER) and gid 100.
        assertTrue(token.startsWith("sy"));
        assertEquals("https://issue.game.example/sdk/game/aid/1001/gid/100/?token=" + token, lastUrl());
        // The page bridge exists once the game page has been set up.
        assertNotNull(shadowOf(webView()).getJavascriptInterface("slifeJsAgent"));
    }

    @Test
    public void privacyConsentIsRememberedAndOpensLogin() {
        // Without consent the shell opens the privacy page first. Agreeing stores the consent and
        // moves on to LoginActivity.
        start(false);
        Activity privacy = Device.follow();
        click(privacy.getWindow().getDecorView(), "btn_agree");
        assertTrue(SPModel.getAgreeStatus(game));
        assertEquals(LoginActivity.class, Device.follow().getClass());
    }

    @Test
    public void loginScreenChecksBeforeAsking() {
        start(true);
        Device.follow();
        View login = dialogView();
        // The dialog must be 320dp wide in pixels; for example, at density 2.0 that is 640 px. The
        // delta of 0.5 allows for rounding.
        assertEquals("as wide as its layout", 320 * game.getResources().getDisplayMetrics().density, login.getWidth(), 0.5);
        // The checks run in order: agreement box, then account, then password. Each stops at its
        // own toast before any request is sent.
        click(login, "btn_login");
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        click(login, "iv_read_agreement");
        click(login, "btn_login");
        assertEquals("请输入正确的账号", ShadowToast.getTextOfLatestToast());
        Device.type(login, "et_account", "someone");
        // "123" is shorter than six characters, so the password rule message shows.
        Device.type(login, "et_password", "123");
        click(login, "btn_login");
        assertEquals("密码为6-20位字符，不含空格", ShadowToast.getTextOfLatestToast());
        EditText password = find(login, "et_password");
        click(login, "iv_show_password");
        assertEquals(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        click(login, "iv_show_password");
        // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), so the second toggle
        // hides the text again.
        assertEquals(129, password.getInputType());
    }

    @Test
    public void subAccountScreenAsksPermissionsAfterInitWithTheApplication() {
        start(true);
        // The log is cleared so the wait below sees the success line of this init, not the one
        // from start.
        ShadowLog.clear();
        // init gets the Application rather than an activity; the permission request that follows
        // still comes from the game activity, with request code 10002.
        SdkManager.getInstance().init(Device.app());
        waitFor("init", () -> logged("onInitSuccess: "));
        SdkCenter.getInstance().showSubsidiaryView();
        assertEquals(10002, shadowOf(game).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wrongPasswordReachesOnLoginFailed() {
        // The account exists with secret1, so submitting secret2 must fail.
        String account = unique("user");
        server.addAccount(account, "secret1", "");
        start(true);
        // The recorder must be in place before the submit, or onLoginFailed would not be caught.
        recordEvents();
        Device.follow();
        submitLogin(account, "secret2");
        waitFor("login failure", () -> reached("onLoginFailed"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(SPModel.getLoginStatus(game));
    }

    @Test
    public void autoLoginLogsInWithoutTheForm() {
        String account = unique("auto");
        server.addAccount(account, "secret1", "");
        // A saved name, password, login flag and auto-login flag make the login activity skip the
        // form and show the loading dialog with "<account> 正在登录".
        SPModel.setUserName(Device.app(), account);
        SPModel.setPassword(Device.app(), "secret1");
        SPModel.setLoginStatus(Device.app(), true);
        SPModel.setAutoLoginStatus(Device.app(), true);
        start(true);
        Activity login = Device.follow();
        LoginLoadingDialog loading = (LoginLoadingDialog) login.getFragmentManager()
                .findFragmentByTag(LoginLoadingDialog.class.getName());
        assertTrue(Device.texts(loading.getView()).contains(account + " 正在登录"));
        // Each check idles 2000 ms first, giving the delayed auto login time to finish and show
        // the sub-account dialog with its "添加小号" button.
        waitFor("sub-account choice", () -> {
            Device.idleFor(2000);
            return Device.dialog() != null && Device.texts(dialogView()).contains("添加小号");
        });
    }

    @Test
    public void savedAccountsPickDeleteAndClear() {
        String first = unique("saved");
        server.addAccount(first, "secret1", "");
        // Three saved users give four rows. The second part of the test shows that the last row
        // clears them all.
        SPModel.setLoginUser(Device.app(), first, "secret1");
        SPModel.setLoginUser(Device.app(), "other1", "secret2");
        SPModel.setLoginUser(Device.app(), "other2", "secret3");
        start(true);
        Device.follow();
        ListView list = find(dialogView(), "lv_account_list");
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // Deleting row 1 removes other1 and keeps the stored order, leaving first and other2.
        click(row, "iv_delete");
        assertEquals("[" + first + ", other2]", SPModel.getLoginUserList(game).keySet().toString());
        // Picking row 0 logs in as the first account with its saved password.
        list.performItemClick(null, 0, 0);
        waitFor("picked account logs in", () -> SPModel.getLoginStatus(game));
        assertEquals(first, SPModel.getUserName(game));

        // A fresh start shows the list again; clicking its last row empties the saved users and
        // leaves the account field blank.
        start(true);
        Device.follow();
        list = find(dialogView(), "lv_account_list");
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        assertTrue(SPModel.getLoginUserList(game).isEmpty());
        assertEquals("", Device.<EditText>find(dialogView(), "et_account").getText().toString());
    }

    @Test
    public void weChatButtonOpensMediatorOrItsInstaller() {
        start(true);
        Device.follow();
        View button = find(dialogView(), "ll_wx_login");
        assertEquals(View.VISIBLE, button.getVisibility());
        // With no mediator app installed, the button writes MediatorSDK.apk into the files
        // directory and opens it for install through the file provider URI.
        button.performClick();
        Intent install = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.ixnetia.sdk.cy.fileprovider/MediatorSDK.apk", install.getData().toString());
        assertTrue(new File(Device.app().getFilesDir(), "MediatorSDK.apk").length() > 0);

        // Once a package under the mediator's name is installed, the same button starts its
        // MainActivity with the extra way=weixin.
        PackageInfo mediator = new PackageInfo();
        mediator.packageName = "com.cy.yyjia.mediator";
        shadowOf(Device.app().getPackageManager()).installPackage(mediator);
        start(true);
        Activity login = Device.follow();
        find(dialogView(), "ll_wx_login").performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals("com.cy.yyjia.mediator.MainActivity", open.getComponent().getClassName());
        assertEquals("weixin", open.getStringExtra("way"));
    }
}
