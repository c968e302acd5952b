/*
 * Exercises the aggregator flows in Robolectric. The tests feed channel results into SYSDK's
 * CallBack or call the adapter directly, then check the recorded listener events, the stored token
 * and session, the started activity and the certification dialog. Requests go out through
 * HttpUtils and finish asynchronously, so each test waits on a condition with waitFor instead of
 * assuming an order.
 */
package com.ixnetia.sdk;

import static com.ixnetia.device.Device.click;
import static com.ixnetia.device.Device.dialogView;
import static com.ixnetia.device.Device.type;
import static com.ixnetia.device.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.model.SPModel;
import com.ixnetia.device.Device;
import com.pelmetia.sdk.certification.SYCertification;
import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.http.HttpUtils;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.core.model.manage.UserInfoManage;
import com.pelmetia.sdk.open.CallBack;
import com.pelmetia.sdk.open.SYSDK;
import com.pelmetia.sdk.qudao.LoginInfo;

import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AggregatorTest extends SdkTestBase {

    /**
     * After a login, switching accounts through the adapter must log out, leave the page URL
     * empty, clear both the aggregator token and the stored session id, and start LoginActivity.
     */
    @Test
    public void switchAccountLogsOutBlanksPageAndShowsLogin() {
        login();
        SYSDK.getInstance().getThirdApi().switchAccount(game);
        Device.idle();
        assertTrue(reached("onLogoutSuccess"));
        assertEquals("", lastUrl());
        assertNull(UserInfoManage.getInstance().getToken());
        assertEquals("", SPModel.getSessionId(game));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(Device.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRejectedByAggregatorFailsAndLogsChannelOut() {
        start(true);
        recordEvents();
        LoginInfo info = new LoginInfo();
        info.setUid("nobody");
        info.setToken("forged");
        info.setAppid("1001");
        // The channel reports success, but with a uid and token the server rejects, so the
        // aggregator must turn the result into a failure.
        SYSDK.getInstance().getCallBack().login(info, CallBack.CODE_SUCCESS);
        waitFor("rejection", () -> reached("onLoginFailed"));
        // Index 0 must be the rejection, ahead of the channel logout that the rejection also
        // triggers.
        assertEquals("onLoginFailed[登录校验失败]", events.get(0));
        assertTrue(reached("onLogoutSuccess"));
    }

    @Test
    public void aggregatorUnreachableFailsLoginAndSwitch() {
        start(true);
        recordEvents();
        // Points the server address at port 1 on localhost so that connections fail. Writing into
        // the returned map works because getConfigInfo hands out its own map.
        Map<String, Object> config = ConfigInfo.getInstance().getConfigInfo();
        // put returns the previous address, which is kept for restoring.
        Object url = config.put("SY_SERVER_URL", "http://localhost:1/");
        try {
            LoginInfo info = new LoginInfo();
            info.setUid("u");
            info.setToken("t");
            info.setAppid("");
            SYSDK.getInstance().getCallBack().login(info, CallBack.CODE_SUCCESS);
            SYSDK.getInstance().getCallBack().switchAccount(new SYUserInfo("u", "t"), CallBack.CODE_SUCCESS);
            waitFor("failures", () -> reached("onLoginFailed") && reached("onSwitchAccountFailed"));
        } finally {
            config.put("SY_SERVER_URL", url);
        }
        // The check uses contains instead of an index, because the two requests fail in whichever
        // order their calls complete.
        assertTrue(events.contains("onLoginFailed[登录失败]"));
        assertTrue(events.contains("onSwitchAccountFailed[切换账户失败]"));
    }

    @Test
    public void switchRejectedByAggregatorFails() {
        start(true);
        recordEvents();
        SYSDK.getInstance().getCallBack().switchAccount(new SYUserInfo("nobody", "forged"), CallBack.CODE_SUCCESS);
        waitFor("rejection", () -> reached("onSwitchAccountFailed"));
        assertEquals("onSwitchAccountFailed[登录校验失败]", events.get(0));
    }

    @Test
    public void certificationSubmittedIsNotAskedAgain() throws Exception {
        login();
        View dialog = dialogView();
        // With both fields empty, the dialog's own check shows a toast and sends nothing.
        click(dialog, "sy_certification_submit");
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        type(dialog, "sy_certification_name", "张三");
        type(dialog, "sy_certification_number", "11010119900307001X");
        click(dialog, "sy_certification_submit");
        // A successful submit calls stopCertification, so the dialog disappearing marks that the
        // reply has been handled.
        waitFor("certified", () -> Device.dialog() == null);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());

        SYCertification.getInstance().startCertification(game, UserInfoManage.getInstance().getToken(), false);
        // The client is private, so reflection fetches the shared OkHttpClient. The test can then
        // wait until its dispatcher has no running calls, meaning the fresh query has been
        // answered.
        Field client = HttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        waitFor("the certification answer", () -> calls.runningCallsCount() == 0);
        // The OkHttp callback only posts the result to the main handler, so that posted work has
        // to run before the dialog check means anything.
        Device.idle();
        assertNull(Device.dialog());
    }
}
