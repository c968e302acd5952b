package com.ixnetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cy.yyjia.sdk.activity.WebViewToActivity;
import com.ixnetia.device.Device;

import org.junit.Test;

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
        server.games.remove("100");
        try {
            start(true);
            assertTrue(logged("onInitFailed: "));
        } finally {
            server.games.add("100");
        }
    }
}
