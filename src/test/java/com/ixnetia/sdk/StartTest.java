/*
 * Checks startup: the launcher opens the shell, init runs, and its result goes to the log as
 * onInitSuccess or onInitFailed. Removing game 100 from the server makes init fail, and the
 * finally blocks add it back for the tests that follow.
 */
package com.ixnetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.ixnetia.device.Device.waitFor;

import android.app.Activity;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.WebViewToActivity;
import com.cy.yyjia.sdk.http.HttpClient;
import com.ixnetia.device.Device;
import com.pelmetia.sdk.open.SYSDK;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends SdkTestBase {

    @Test
    public void launcherOpensGameShellAndInitStartsLogin() {
        Activity shell = start(false);
        assertTrue(shell instanceof BaseWebActivity);
        assertTrue(logged("onInitSuccess: "));
        Activity privacy = Device.follow();
        assertEquals(WebViewToActivity.class, privacy.getClass());
    }

    @Test
    public void initRejectedByServerReachesOnInitFailed() {
        // Without game 100 the server refuses init, so the shell logs onInitFailed.
        server.games.remove("100");
        try {
            start(true);
            assertTrue(logged("onInitFailed: "));
        } finally {
            server.games.add("100");
        }
    }

    @Test
    public void loginsBeforeInitSucceedsSendOneInitThenLogIn() throws Exception {
        // Init fails here first. The two login calls below must send one new init between them and
        // open login once it succeeds.
        server.games.remove("100");
        try {
            start(true);
        } finally {
            server.games.add("100");
        }
        ShadowLog.clear();
        SYSDK.getInstance().login(game);
        SYSDK.getInstance().login(game);
        Device.idleFor(1000);
        // The private OkHttp client is read so the test can wait until its dispatcher has no
        // running call.
        Field client = HttpClient.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(HttpClient.getInstance())).dispatcher();
        waitFor("the init answers", () -> calls.runningCallsCount() == 0);
        Device.idle();
        // Exactly one success line after the log was cleared shows that both logins shared a
        // single init.
        assertEquals(1, ShadowLog.getLogsForTag(BaseWebActivity.TAG).stream()
                .filter(l -> l.msg.equals("onInitSuccess: ")).count());
        assertEquals(LoginActivity.class, Device.follow().getClass());
    }
}
