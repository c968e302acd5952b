/*
 * Drives the game shell BaseWebActivity through the page bridge it registers as "slifeJsAgent",
 * and through its back-key and lifecycle handling. ROLE and ORDER are the JSON strings a page
 * would pass in, and PayTest reuses ORDER. Each test logs in first and then calls the bridge
 * directly. Results are read from the server's stored roles, the next started activity's extras,
 * the shell's log tag and the events recorded by recordEvents.
 */
package com.ixnetia.sdk;

import static com.ixnetia.device.Device.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.model.SPModel;
import com.ixnetia.device.Device;
import com.ixnetia.initmanager.AndroidInterfaceWeb;
import com.pelmetia.sdk.core.model.manage.UserInfoManage;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class GameShellTest extends SdkTestBase {
    static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"serverId\":\"s3\","
            + "\"serverName\":\"S3\",\"roleCreateTime\":\"1700000000\"}";
    /**
     * %s is filled with the cp order id by String.format. The price 6.00 and the name "60 gems"
     * are what PayTest looks for on the pay screen, and ext1 is what its callback checks.
     */
    static final String ORDER = "{\"uid\":\"u\",\"appid\":\"1001\",\"serverId\":\"s3\",\"serverName\":\"S3\","
            + "\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"cpOrderId\":\"%s\",\"money\":\"6.00\","
            + "\"productId\":\"p1\",\"productName\":\"60 gems\",\"productDesc\":\"gems\",\"count\":\"60\","
            + "\"quantifier\":\"gem\",\"time\":\"1700000000\",\"extString\":\"ext1\"}";

    /**
     * The shell adds this object to its WebView; reading it back from the shadow lets a test call
     * the bridge as page script would.
     */
    AndroidInterfaceWeb page() {
        return (AndroidInterfaceWeb) shadowOf(webView()).getJavascriptInterface("slifeJsAgent");
    }

    @Test
    public void pageRoleReportReachesServerInSdkOrder() {
        login();
        page().goLogin(ROLE);
        // The report is sent asynchronously, so the test waits for a role row with role id r1
        // under this login's sub-account. r[3] is the role id and r[1] the sub-account id, as the
        // expected array below shows.
        waitFor("role", () -> server.roles().stream().anyMatch(r -> r[3].equals("r1")
                && r[1].equals(SPModel.getAccountId(game))));
        String[] role = server.roles().stream().filter(r -> r[1].equals(SPModel.getAccountId(game)))
                .findFirst().get();
        // The stored row holds uid, sub-account id, server id, role id, role name and level, in
        // that order. The server name and the create time are not part of it.
        assertArrayEquals(new String[]{SPModel.getUid(game), SPModel.getAccountId(game), "s3", "r1", "Hero", "12"}, role);
        assertTrue(reached("onSetRoleInfoSuccess"));
    }

    @Test
    public void pagePayOpensPayScreenWithEveryField() {
        login();
        page().goPay(String.format(ORDER, "cp1"));
        // goPay starts the pay activity with a PayInfo under "PAY_INFO". login() drained the
        // started-activity queue, so the next entry is this one.
        PayInfo info = (PayInfo) shadowOf(Device.app()).getNextStartedActivity().getSerializableExtra("PAY_INFO");
        assertEquals("s3|r1|p1|60 gems|6.00|cp1|ext1", String.join("|", info.getServer(), info.getRole(),
                info.getGoodsId(), info.getGoodsName(), info.getMoney(), info.getCpOrderId(), info.getExt()));
    }

    @Test
    public void pageJsonMissingAFieldSendsNothing() {
        login();
        // Both JSON strings lack required fields, so no pay screen starts and no role report goes
        // out. The shell logs "解析失败" under its tag instead.
        page().goPay("{\"uid\":\"u\"}");
        page().goLogin("{\"roleId\":\"r1\"}");
        Device.idle();
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag(BaseWebActivity.TAG).stream().anyMatch(l -> l.msg.equals("解析失败")));
        // The prefix also matches onSetRoleInfoSuccess and any failure name, so this proves that
        // no role callback of any kind arrived.
        assertFalse(reached("onSetRoleInfo"));
    }

    @Test
    public void gamePageIsPausedWithTheShell() {
        login();
        // Pausing through the activity's own Instrumentation runs the real onPause, which must
        // pass the pause on to the WebView.
        Instrumentation lifecycle = ReflectionHelpers.getField(game, "mInstrumentation");
        lifecycle.callActivityOnPause(game);
        assertTrue(shadowOf(webView()).wasOnPauseCalled());
    }

    @Test
    public void backTwiceAsksToExitAndConfirmCloses() {
        login();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns with a toast; the confirm dialog appears on the second
        // press.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(Device.dialog() instanceof AlertDialog);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog exit = (AlertDialog) Device.dialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertTrue(reached("onExitSuccess"));
        assertTrue(game.isFinishing());
        // Confirming exit finishes the shell and also clears the aggregator token.
        assertNull(UserInfoManage.getInstance().getToken());
    }

    @Test
    public void exitCancelledKeepsTheGame() {
        login();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ((AlertDialog) Device.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertTrue(reached("onExitFailed"));
        assertFalse(game.isFinishing());
    }
}
