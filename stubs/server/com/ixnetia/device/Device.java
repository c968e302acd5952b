/*
 * Stand-in for the device: drives the app under Robolectric the way a person would. It starts the
 * server stand-in, launches the launcher, follows the activities that the app starts, lets the
 * HTTP replies in on the main looper, finds views by their resource names and prints what shows.
 */
package com.ixnetia.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.yyjia.sdk.floatball.FloatViewService;
import com.ixnetia.initmanager.LauncherActivity;
import com.ixnetia.server.SdkServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class Device {

    public static SdkServer server() {
        return SdkServer.shared();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run, so that delayed work comes due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the HTTP replies in until the condition holds; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The launcher, then the game activity that it opens, with the float-ball service bindable. */
    public static Activity startLauncher() {
        server();
        FloatViewService service = Robolectric.buildService(FloatViewService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), FloatViewService.class), service.onBind(new Intent()));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity game = follow();
        idle();
        return game;
    }

    /** The activity that the app last asked to start, created and resumed; null when none. */
    @SuppressWarnings("unchecked")
    public static Activity follow() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The dialog in front, if it shows. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static View dialogView() {
        Dialog dialog = dialog();
        if (dialog == null) {
            throw new AssertionError("no dialog shows");
        }
        return dialog.getWindow().getDecorView();
    }

    /** The view of the dialog screen of that class that an activity holds, or null. */
    public static View fragmentView(Activity activity, Class<?> type) {
        android.app.Fragment fragment = activity.getFragmentManager().findFragmentByTag(type.getName());
        return fragment == null ? null : fragment.getView();
    }

    public static <T extends View> T find(View root, String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        T view = root.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + idName);
        }
        return view;
    }

    public static void click(View root, String idName) {
        find(root, idName).performClick();
        idle();
    }

    public static void type(View root, String idName, String text) {
        Device.<EditText>find(root, idName).setText(text);
    }

    /** The visible texts under a view, one line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                sb.append('[').append(text.toString().replace('\n', ' ')).append("] ");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Which activity shows, with its texts, and the dialog in front, with its texts. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("activity: ").append(activity.getClass().getName())
                .append(activity.isFinishing() ? " (finishing)" : "").append('\n')
                .append("  texts: ").append(texts(activity.getWindow().getDecorView())).append('\n');
        Dialog dialog = dialog();
        sb.append("dialog: ");
        if (dialog == null) {
            sb.append("none\n");
        } else {
            sb.append(dialog.getClass().getName()).append(", ")
                    .append(dialog.getWindow().getDecorView().getWidth()).append(" px wide\n")
                    .append("  texts: ").append(texts(dialog.getWindow().getDecorView())).append('\n');
        }
        return sb.toString();
    }
}
