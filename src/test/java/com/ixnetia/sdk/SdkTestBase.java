package com.ixnetia.sdk;

import static com.ixnetia.device.Device.click;
import static com.ixnetia.device.Device.dialogView;
import static com.ixnetia.device.Device.type;
import static com.ixnetia.device.Device.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cy.yyjia.sdk.model.SPModel;
import com.ixnetia.device.Device;
import com.ixnetia.server.SdkServer;
import com.pelmetia.sdk.open.ISdkResultListener;
import com.pelmetia.sdk.open.SYSDK;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the app from its launcher against the server stand-in, as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    private static final AtomicInteger counter = new AtomicInteger();
    protected final SdkServer server = Device.server();
    /** What reached the game's listener: the method's name, then its arguments. */
    protected final List<String> events = new ArrayList<>();
    protected Activity game;

    /** A name no other test has used. */
    protected static String unique(String prefix) {
        // E.g. prefix "user", time part 4821 and counter 3 give "user48213".
        return prefix + System.nanoTime() % 100000 + counter.incrementAndGet();
    }

    /** Whether the game shell logged this line. */
    protected static boolean logged(String msg) {
        // Exact match, so callers pass the whole message, including a trailing ": ".
        return ShadowLog.getLogsForTag(BaseWebActivity.TAG).stream().anyMatch(l -> l.msg.equals(msg));
    }

    /** Launcher to game shell, with consent given or not, up to the first screen after init. */
    protected Activity start(boolean agreed) {
        // Stored before launch, so the launcher path leads to the privacy page or to login.
        SPModel.setAgreeStatus(Device.app(), agreed);
        // Clears logs so an init from an earlier start isn't counted.
        ShadowLog.clear();
        game = Device.startLauncher();
        // Waits for either outcome, so tests of a failed init don't hang.
        waitFor("init", () -> logged("onInitSuccess: ") || logged("onInitFailed: "));
        return game;
    }

    /** Records what reaches the game's listener from now on, and hands it on. */
    protected void recordEvents() {
        // Wraps whatever listener is set now. Each call is recorded and then still reaches it.
        final ISdkResultListener inner = SYSDK.getInstance().getCallBack().SDKListener;
        SYSDK.getInstance().getCallBack().SDKListener = (ISdkResultListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ISdkResultListener.class}, (p, m, args) -> {
                    // E.g. "onPayFailed[cp1, ]". A call without arguments records just the name.
                    events.add(m.getName() + (args == null ? "" : Arrays.toString(args)));
                    return m.invoke(inner, args);
                });
    }

    protected boolean reached(String prefix) {
        return events.stream().anyMatch(e -> e.startsWith(prefix));
    }

    /** Fills the login screen and logs in with the agreement ticked. */
    protected void submitLogin(String account, String password) {
        View login = dialogView();
        type(login, "et_account", account);
        type(login, "et_password", password);
        click(login, "iv_read_agreement");
        click(login, "btn_login");
    }

    /** A new account logged in through the login screen and a new sub-account, into the game. */
    protected String login() {
        String account = unique("user");
        server.addAccount(account, "secret1", "");
        start(true);
        recordEvents();
        Activity login = Device.follow();
        assertNotNull(login);
        submitLogin(account, "secret1");
        waitFor("channel login", () -> SPModel.getLoginStatus(game));
        // Lets delayed steps run before the sub-account dialog is read.
        Device.idleFor(2000);
        View subsidiary = dialogView();
        click(subsidiary, "btn_add_subsidiary");
        waitFor("a sub-account", () -> Device.<android.widget.ListView>find(dialogView(), "lv_subsidiary").getCount() > 0);
        android.widget.ListView list = Device.find(dialogView(), "lv_subsidiary");
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor("aggregator login", () -> logged("onLoginSuccess: "));
        // Login counts as done once a dialog with this text shows.
        waitFor("the aggregator's certification", () -> Device.dialog() != null
                && Device.texts(dialogView()).contains("稍后认证"));
        // Drains the started-activity queue so later getNextStartedActivity calls see only what
        // the test itself starts.
        while (shadowOf(Device.app()).getNextStartedActivity() != null) {
            // the permission request and the activities already followed
        }
        return account;
    }

    protected WebView webView() {
        return ((BaseWebActivity) game).mAgentWeb.getWebView();
    }

    protected String lastUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }
}
