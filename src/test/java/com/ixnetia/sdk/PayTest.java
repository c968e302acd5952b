/*
 * Runs the pay screen end to end. openPay logs in, hands GameShellTest.ORDER with a unique cp
 * order id to the shell's goPay and follows to the pay activity. Each test then submits or goes
 * back and checks the last event recorded from the game's listener.
 */
package com.ixnetia.sdk;

import static com.ixnetia.device.Device.click;
import static com.ixnetia.device.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixnetia.device.Device;

import org.junit.Test;

public class PayTest extends SdkTestBase {

    /**
     * Returns the pay activity after checking that it shows the product name and the price from
     * ORDER.
     */
    Activity openPay(String cpOrderId) {
        login();
        ((BaseWebActivity) game).goPay(String.format(GameShellTest.ORDER, cpOrderId));
        Activity pay = Device.follow();
        assertTrue(Device.texts(pay.getWindow().getDecorView()).contains("[60 gems] [￥6.00]"));
        return pay;
    }

    @Test
    public void paidOrderReachesOnPaySuccess() {
        String cp = unique("cp");
        Activity pay = openPay(cp);
        // Marking the order paid on the server before submitting makes the status check succeed.
        server.markPaid(cp);
        click(pay.getWindow().getDecorView(), "btn_submit");
        waitFor("paid", () -> reached("onPaySuccess"));
        // The recorded arguments are a null first, then the cp order id and the ext value from
        // ORDER.
        assertEquals("onPaySuccess[null, " + cp + ", ext1]", events.get(events.size() - 1));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void unpaidOrderReachesOnPayFailed() {
        String cp = unique("cp");
        Activity pay = openPay(cp);
        click(pay.getWindow().getDecorView(), "btn_submit");
        waitFor("unpaid", () -> reached("onPayFailed"));
        // Without markPaid the order fails, and the callback gets the cp order id and an empty
        // second argument.
        assertEquals("onPayFailed[" + cp + ", ]", events.get(events.size() - 1));
    }

    @Test
    public void backCancelsThePay() {
        String cp = unique("cp");
        Activity pay = openPay(cp);
        // Back finishes the screen and reports failure at once, so no wait is needed before
        // reading the event.
        pay.onBackPressed();
        assertEquals("onPayFailed[" + cp + ", ]", events.get(events.size() - 1));
        assertTrue(pay.isFinishing());
    }
}
