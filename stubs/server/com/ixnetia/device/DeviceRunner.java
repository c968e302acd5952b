/*
 * Stand-in for the device's start: runs the app from its launcher under Robolectric, with the
 * server stand-in up, and prints which activity and which dialog show, with their texts.
 * Run with `mvn -q test-compile exec:java`.
 */
package com.ixnetia.device;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceRunner {

    @Test
    public void run() {
        Device.server();
        Activity game = Device.startLauncher();
        System.out.println("launcher gave way to the game shell");
        Device.waitFor("the SDK's init reply and the first screen", () -> {
            Activity next = Device.follow(game);
            if (next != null) {
                System.out.print(Device.describe(game));
                System.out.print(Device.describe(next));
                return true;
            }
            return false;
        });
    }
}
