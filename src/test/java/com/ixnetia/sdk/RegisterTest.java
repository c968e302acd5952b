/*
 * Covers the screens reached from the login dialog: phone registration, account registration,
 * one-click registration, password reset and real-name verification. Each flow ends by polling
 * accountShown() until the login dialog shows again with the expected account. fillPhoneScreen is
 * shared by the phone and reset screens; it reads the SMS code from the server instead of from the
 * screen.
 */
package com.ixnetia.sdk;

import static com.ixnetia.device.Device.click;
import static com.ixnetia.device.Device.dialogView;
import static com.ixnetia.device.Device.find;
import static com.ixnetia.device.Device.type;
import static com.ixnetia.device.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.yyjia.sdk.c.LoginDialog;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.dialog.RealNameDialog;
import com.cy.yyjia.sdk.model.SPModel;
import com.ixnetia.device.Device;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends SdkTestBase {

    /**
     * Builds an 11-digit number from "13" plus the microsecond clock mod 10^9, padded to nine
     * digits. For example, 5,000,000,123 µs gives 123, which becomes "13000000123".
     */
    static String phone() {
        return "13" + String.format("%09d", (System.nanoTime() / 1000) % 1_000_000_000L);
    }

    /**
     * Set by openLogin; accountShown looks for the login dialog inside this activity.
     */
    Activity login;

    void openLogin() {
        start(true);
        login = Device.follow();
    }

    /** The account in the login screen, once it shows again. */
    String accountShown() {
        // When no LoginDialog view is found this returns "", so the waits keep polling until the
        // login screen is back.
        View screen = Device.fragmentView(login, LoginDialog.class);
        return screen == null ? "" : Device.<EditText>find(screen, "et_account").getText().toString();
    }

    /** Asks for a code and types it with the password into the phone screen in front. */
    void fillPhoneScreen(String phone, String password) {
        View screen = dialogView();
        type(screen, "et_phone", phone);
        click(screen, "btn_send_code");
        // The code is taken from the server once it holds one for this phone.
        waitFor("code", () -> server.codeFor(phone) != null);
        type(screen, "et_code", server.codeFor(phone));
        type(screen, "et_password", password);
        click(screen, "btn_submit");
    }

    @Test
    public void phoneRegisterReturnsToLoginWithTheAccount() {
        openLogin();
        click(dialogView(), "tv_register_now");
        View screen = dialogView();
        // An empty submit stops on the phone-number toast.
        click(screen, "btn_submit");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        String phone = phone();
        fillPhoneScreen(phone, "secret1");
        waitFor("back to login", () -> phone.equals(accountShown()));
    }

    @Test
    public void accountRegisterReturnsToLoginWithTheAccount() {
        server.loginTypes = "account,try";
        // With phone registration turned off and only account and try logins from the server, the
        // register link opens the account form. The finally puts the server's full list back right
        // after the start.
        Constants.isCanPhoneRegister = false;
        try {
            openLogin();
        } finally {
            server.loginTypes = "phone,account,try,weixin";
        }
        click(dialogView(), "tv_register_now");
        View screen = dialogView();
        // "x" is shorter than four characters, so the account rule message shows.
        type(screen, "et_account", "x");
        click(screen, "btn_submit");
        assertEquals("账号为4-20位字母、数字或下划线", ShadowToast.getTextOfLatestToast());
        String account = unique("acct");
        type(screen, "et_account", account);
        type(screen, "et_password", "secret1");
        click(screen, "btn_submit");
        waitFor("back to login", () -> account.equals(accountShown()));
        // After registering, the new password is saved in SPModel too.
        assertEquals("secret1", SPModel.getPassword(game));
    }

    @Test
    public void oneClickRegisterShowsServerAccountThenLogin() {
        openLogin();
        // The one-click account comes from the server, starts with "yk" and appears in tv_account.
        // Submitting returns to login with that account filled in.
        click(dialogView(), "ll_tourist_login");
        View screen = dialogView();
        waitFor("account made", () -> Device.<TextView>find(screen, "tv_account").length() > 0);
        String account = Device.<TextView>find(screen, "tv_account").getText().toString();
        assertTrue(account.startsWith("yk"));
        click(screen, "btn_submit");
        assertEquals(account, accountShown());
    }

    @Test
    public void resetPasswordStoresItAndTellsTheListener() {
        String phone = phone();
        String account = unique("reset");
        // The account is bound to this phone with the old password. The reset flow sets newpass1,
        // returns to login with the account, saves the new password and calls the listener.
        server.addAccount(account, "oldpass1", phone);
        openLogin();
        AtomicBoolean changed = new AtomicBoolean();
        // The lambda needs an effectively final holder, hence the AtomicBoolean.
        SdkManager.getInstance().setChangePasswordListener(() -> changed.set(true));
        click(dialogView(), "tv_forget_password");
        fillPhoneScreen(phone, "newpass1");
        waitFor("back to login", () -> account.equals(accountShown()));
        assertEquals("newpass1", SPModel.getPassword(game));
        assertTrue(changed.get());
    }

    @Test
    public void realNameStoresWhatTheServerAccepted() {
        login();
        SdkManager.getInstance().realNameAuthentication();
        Device.idle();
        View screen = dialogView();
        click(screen, "btn_submit");
        // Empty name and ID fields stop on a toast before any request.
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        type(screen, "et_real_name", "李四");
        // The ID number's birth date is 2000-01-01, so the expected age is the whole years from
        // then until today.
        type(screen, "et_id_card", "110101200001010016");
        click(screen, "btn_submit");
        waitFor("real name", () -> SdkManager.getInstance().isAuthentication());
        assertEquals("李四", SdkManager.getInstance().getRealName());
        assertEquals("110101200001010016", SdkManager.getInstance().getIDCard());
        // Period counts whole years only; for example, on 31 December 2024 it gives 24.
        assertEquals(String.valueOf(java.time.Period.between(java.time.LocalDate.of(2000, 1, 1),
                java.time.LocalDate.now()).getYears()), SdkManager.getInstance().getAge());
    }

    @Test
    public void realNameNeedsLoginAndTheServerSetting() {
        // While logged out, the call only shows the "log in first" toast.
        start(true);
        SdkManager.getInstance().realNameAuthentication();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // With bindAuthentication "no" during login, the later call opens no RealNameDialog and
        // the status stays false.
        server.bindAuthentication = "no";
        try {
            login();
        } finally {
            server.bindAuthentication = "yes";
        }
        SdkManager.getInstance().realNameAuthentication();
        Device.idle();
        assertNull(game.getFragmentManager().findFragmentByTag(RealNameDialog.class.getName()));
        assertFalse(SdkManager.getInstance().isAuthentication());
    }
}
