/*
 * Checks the channel layer under the aggregator: the account and password rules in Utils, parsing
 * of the init reply, the floating ball the SDK adds to the game window's decor view, the
 * SdkManager calls a game can make, and the debug dialog shown in test mode. Most tests first run
 * login() from SdkTestBase, so a logged-in session, a sub-account and the game window exist before
 * the call under test.
 */
package com.ixnetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.dialog.DebugDialog;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.model.HttpResultModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.Utils;
import com.ixnetia.device.Device;
import com.pelmetia.sdk.open.SYSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChannelCoreTest extends SdkTestBase {

    @Test
    public void userNameAndPasswordRules() {
        // An empty account gets the "enter a correct account" message, and "ab c" breaks the 4-20
        // format rule because of its space. A valid name gives the empty string, which means no
        // error.
        assertEquals("请输入正确的账号", Utils.checkUserName(Device.app(), ""));
        assertEquals("账号为4-20位字母、数字或下划线", Utils.checkUserName(Device.app(), "ab c"));
        assertEquals("", Utils.checkUserName(Device.app(), "player_01"));
        // Five characters is too short, a space is refused and 21 characters is too long. Six
        // characters passes, so the accepted range is 6 to 20 without spaces.
        assertFalse(Utils.validatePass("12345"));
        assertFalse(Utils.validatePass("123 456"));
        assertFalse(Utils.validatePass("123456789012345678901"));
        assertTrue(Utils.validatePass("123456"));
    }

    @Test
    public void initReplyThatCannotBeReadGivesNothing() {
        // Text that is not JSON, and JSON without baseInfo, both give null. A baseInfo that holds
        // only floatBall is enough for a result.
        assertNull(HttpResultModel.parseSdkInitResult("not json"));
        assertNull(HttpResultModel.parseSdkInitResult("{\"agreement\":\"x\"}"));
        assertNotNull(HttpResultModel.parseSdkInitResult("{\"baseInfo\":{\"floatBall\":{\"status\":\"no\"}}}"));
    }

    /**
     * The ball is taken as the first ImageView directly under the decor view. Null means no ball
     * is attached, which later asserts use to tell removal apart from hiding.
     */
    ImageView ball() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ImageView) {
                return (ImageView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void floatBallShowsOnResumeWhenLoggedInAndHidesOnPause() {
        login();
        SYSDK.getInstance().onResume(game);
        assertEquals(View.VISIBLE, ball().getVisibility());
        SYSDK.getInstance().onPause(game);
        assertEquals(View.GONE, ball().getVisibility());
        // Clearing the stored login status makes the next resume leave the ball hidden.
        SPModel.setLoginStatus(game, false);
        SYSDK.getInstance().onResume(game);
        assertEquals(View.GONE, ball().getVisibility());
    }

    @Test
    public void floatBallStaysAwayWhenServerSaysNo() {
        // The finally puts "yes" back even when login throws, so the value does not outlast this
        // test.
        server.floatBall = "no";
        try {
            login();
        } finally {
            server.floatBall = "yes";
        }
        SYSDK.getInstance().onResume(game);
        // Either no ball was ever added or it is not visible; both count as staying away.
        assertTrue(ball() == null || ball().getVisibility() != View.VISIBLE);
    }

    @Test
    public void callerApiOfSdkManager() {
        login();
        SdkManager sdk = SdkManager.getInstance();
        // 100 is the game id the server answers init with; the same id appears in the debug text
        // below.
        assertEquals(100, sdk.getGameId());
        assertTrue(sdk.getConfigInfo().getAgreement().endsWith("/sdk/page/agreement"));
        // addJavaScript registers an SdkJs on the given WebView under the name "SDK".
        sdk.addJavaScript(webView());
        assertTrue(shadowOf(webView()).getJavascriptInterface("SDK") instanceof SdkJs);
        sdk.showFloatView(game);
        assertEquals(View.VISIBLE, ball().getVisibility());
        sdk.hideFloatView(game);
        assertEquals(View.GONE, ball().getVisibility());
        // After exitGame the ball is removed from the decor view, and showFloatView no longer
        // brings it back.
        sdk.exitGame(game);
        assertNull(ball());
        sdk.showFloatView(game);
        assertNull(ball());
    }

    @Test
    public void testModeShowsSdkStateOnlyWhenLoggedIn() {
        // start(true) leaves the user logged out, so test() only shows the "log in first" toast.
        start(true);
        SdkManager.getInstance().test();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login();
        SdkManager.getInstance().test();
        // Idling lets the dialog fragment attach before its texts are read. Passing texts as the
        // assert message makes a failure print what the dialog did show.
        Device.idle();
        String texts = Device.texts(Device.fragmentView(game, DebugDialog.class));
        assertTrue(texts, texts.contains("游戏ID：100 渠道：yyj 用户ID：" + SPModel.getUid(game)
                + " 小号：" + SPModel.getAccountId(game) + " 会话：" + SPModel.getSessionId(game)));
    }
}
