/*
 * Stand-in for the device's start: runs the app from its launcher under Robolectric, with the
 * server stand-in up, agrees to the privacy terms, and prints which activity and which dialog show,
 * with their texts, up to the login screen.
 * Run with `mvn -q test-compile exec:java`.
 */
package com.ixnetia.device;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceRunner {

    @Test
    public void run() {
        Device.server();
        Activity game = Device.startLauncher();
        System.out.println("launcher gave way to the game shell");
        Device.waitFor("the SDK's init reply", () -> ShadowLog.getLogsForTag("示例SDK").stream()
                .anyMatch(l -> l.msg.startsWith("onInit")));
        ShadowLog.getLogsForTag("示例SDK").stream().filter(l -> l.msg.startsWith("onInit"))
                .forEach(l -> System.out.println("SDK init answered by the server: " + l.msg));
        Activity[] next = new Activity[1];
        Device.waitFor("the first screen", () -> (next[0] = Device.follow()) != null);
        System.out.print(Device.describe(game));
        System.out.print(Device.describe(next[0]));
        // a new user agrees to the privacy terms, and the login screen comes next
        Device.click(next[0].getWindow().getDecorView(), "btn_agree");
        Device.waitFor("the login screen", () -> (next[0] = Device.follow()) != null);
        System.out.print(Device.describe(next[0]));
    }
}
